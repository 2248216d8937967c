package app.payment.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.config.Language
import java.util.Locale

/** Density-independent pixels to pixels, with the system density. */
object DpUtils {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}

val Int.dp: Int get() = DpUtils.dpToPx(this)

fun Context.getDrawableCompat(id: Int): Drawable = requireNotNull(ContextCompat.getDrawable(this, id))

fun Resources.isNightMode(): Boolean =
    configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

val Resources.isDarkMode: Boolean get() = isNightMode()

/** The language the button's texts and logo use: SYSTEM becomes RU on a Russian device, else EN. */
fun Language.map(): Language = when (this) {
    Language.SYSTEM -> if (Locale.getDefault().language == "ru") Language.RU else Language.EN
    else -> this
}
