package flex.feature.evsanix.defaults

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

import com.yandex.div.core.font.DivTypefaceProvider

/**
 * Provides access to display fonts.
 *
 * Each font is loaded lazily on first use and falls back to [Typeface.DEFAULT]
 * when it cannot be loaded.
 *
 * @param context The context the fonts are loaded with.
 */
class EvsanixDisplayTypefaceProvider(
    private val context: Context,
) : DivTypefaceProvider {

    /**
     * NONE skips locking, so two threads first reading a font at the same time may each load it.
     * After that, the same cached Typeface is returned.
     */
    private val regularTypeface: Typeface by lazy(LazyThreadSafetyMode.NONE) {
        ResourcesCompat.getFont(
            context,
            R.font.font_sans_regular,
        ) ?: Typeface.DEFAULT
    }

    private val mediumTypeface: Typeface by lazy(LazyThreadSafetyMode.NONE) {
        ResourcesCompat.getFont(
            context,
            R.font.font_sans_medium,
        ) ?: Typeface.DEFAULT
    }

    private val lightTypeface: Typeface by lazy(LazyThreadSafetyMode.NONE) {
        ResourcesCompat.getFont(
            context,
            R.font.font_sans_light,
        ) ?: Typeface.DEFAULT
    }

    private val boldTypeface: Typeface by lazy(LazyThreadSafetyMode.NONE) {
        ResourcesCompat.getFont(
            context,
            R.font.font_sans_bold,
        ) ?: Typeface.DEFAULT
    }

    /**
     * The font resource is read on the first getter call, not at construction, so a provider whose
     * fonts are never requested does no loading.
     */
    override fun getRegular(): Typeface = regularTypeface
    override fun getMedium(): Typeface = mediumTypeface
    override fun getLight(): Typeface = lightTypeface
    override fun getBold(): Typeface = boldTypeface
}
