package flex.utils.android

import android.content.res.Resources
import kotlin.math.roundToInt

/** A unit of a Dimension: converts a value in it to pixels, dp and sp on this device's screen. */
enum class DimensionUnit {
    PX, DP, SP;

    private val metrics get() = Resources.getSystem().displayMetrics

    fun toPx(value: Float): Float = when (this) {
        PX -> value
        DP -> value * metrics.density
        SP -> value * metrics.scaledDensity
    }

    fun toDp(value: Float): Float = toPx(value) / metrics.density

    fun toSp(value: Float): Float = toPx(value) / metrics.scaledDensity

    fun toIntPx(value: Float): Int = toPx(value).roundToInt()
}
