/*
 * Font family built on platform defaults, where regular, light and medium all return
 * Typeface.DEFAULT.
 */
package app.typeface2

import android.graphics.Typeface
import app.font.FontFamily

class SystemTypefaces : FontFamily {
    override fun getRegular(): Typeface = Typeface.DEFAULT

    override fun getLight(): Typeface = Typeface.DEFAULT

    override fun getMedium(): Typeface = Typeface.DEFAULT

    /**
     * Only bold differs, using DEFAULT_BOLD.
     */
    override fun getBold(): Typeface = Typeface.DEFAULT_BOLD
}
