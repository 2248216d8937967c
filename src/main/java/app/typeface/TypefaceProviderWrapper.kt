/*
 * Supplies the four typeface weights that DivTypefaceProvider requests by reading the matching
 * FontFamily properties on each call.
 */
package app.typeface

import android.graphics.Typeface
import app.font.FontFamily
import com.yandex.div.core.font.DivTypefaceProvider

class TypefaceProviderWrapper(val delegate: FontFamily) : DivTypefaceProvider {
    override fun getBold(): Typeface = delegate.bold

    override fun getLight(): Typeface = delegate.light

    override fun getMedium(): Typeface = delegate.medium

    override fun getRegular(): Typeface = delegate.regular
}
