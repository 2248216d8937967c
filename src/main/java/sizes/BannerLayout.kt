package sizes

import app.payment.ui.BannerSize

/** A promo banner's layout, one per [BannerSize]. */
enum class BannerLayout(val bannerSize: BannerSize) {
    HERO(BannerSize.HERO),
    LARGE(BannerSize.LARGE),
    SLIM(BannerSize.SLIM),
}
