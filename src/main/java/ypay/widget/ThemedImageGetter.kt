package ypay.widget

import android.graphics.drawable.Drawable
import android.text.Html
import app.config.Theme
import app.payment.util.getDrawableCompat

/**
 * Images in the button's subtitles, named by drawable resource; null (no image) for a name that is
 * not a drawable.
 */
internal class ThemedImageGetter(
    private val presenter: YPayButtonPresenter,
    private val theme: Theme,
) : Html.ImageGetter {
    override fun getDrawable(source: String?): Drawable? {
        val context = presenter.context
        val id = context.resources.getIdentifier(source ?: return null, "drawable", context.packageName)
        if (id == 0) return null
        return context.getDrawableCompat(id).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    }
}
