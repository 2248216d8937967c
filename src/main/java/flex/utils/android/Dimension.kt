/*
 * Immutable length with a unit, converted once at construction into px, dp, sp and integer px
 * through DimensionUnit. Equality and hashing use the raw value and unit, but ordering uses the
 * integer pixel value. So a DP and a PX dimension of the same pixel size compare as 0 yet are not
 * equal.
 */
package flex.utils.android

import android.content.Context
import android.content.res.Resources
import androidx.annotation.DimenRes

class Dimension(val value: Float, val unit: DimensionUnit) : Comparable<Dimension> {

    private val inPx = unit.toPx(value)

    private val inDp = unit.toDp(value)

    private val inSp = unit.toSp(value)

    private val inIntPx = unit.toIntPx(value)

    /**
     * The result is stored as PX because Resources.getDimension already returns pixels.
     */
    constructor(resources: Resources, @DimenRes dimensionResourceId: Int) : this(
            resources.getDimension(dimensionResourceId), DimensionUnit.PX
    )

    constructor(context: Context, @DimenRes dimensionResourceId: Int) : this(
            context.resources, dimensionResourceId
    )

    override fun equals(other: Any?) =
            if (this === other) true else if (javaClass != other?.javaClass) {
                false
            } else {
                other as Dimension

                if (value == other.value) {
                    unit == other.unit
                } else {
                    false
                }
            }

    fun inDp() = inDp

    fun inIntPx() = inIntPx

    fun inPx() = inPx

    fun inSp() = inSp

    override fun hashCode() = value.hashCode() * 31 + unit.hashCode()

    override fun toString() = "Dimension(value=$value, unit=$unit)"

    override fun compareTo(other: Dimension) = inIntPx.compareTo(other.inIntPx)

    companion object {
        @JvmStatic
        fun zero() = ZERO

        // Shared instance handed out by zero().
        private val ZERO = Dimension(0f, DimensionUnit.DP)
    }
}
