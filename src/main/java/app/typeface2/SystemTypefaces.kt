package app.typeface2

import android.graphics.Typeface
import app.font.FontFamily

/**
 * Light and medium fall back to the regular default; only bold differs.
 */
class SystemTypefaces : FontFamily {
    override val regular: Typeface
        get() = Typeface.DEFAULT

    override val light: Typeface
        get() = Typeface.DEFAULT

    override val medium: Typeface
        get() = Typeface.DEFAULT

    override val bold: Typeface
        get() = Typeface.DEFAULT_BOLD
}
