package styles

import ru.renvoza.bristol_app.R

/** The promo banner's attributes: 0 enabled, 1 placement, 2 size. */
object PromoBannerStyleable {
    val attrs: IntArray = R.styleable.YandexPromoBanner
}
