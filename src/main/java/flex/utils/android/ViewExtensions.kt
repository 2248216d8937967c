/*
 * Adds Kotlin extensions to Android views for visibility, margins and padding, plus a builder for
 * window insets offset by insets already provided. Margin properties go through the private
 * getMargins and setMargins helpers. These read only from ViewGroup.MarginLayoutParams, and before
 * a write they wrap or create such params. Padding helpers end in setPadding or
 * setPaddingRelative, filling unnamed sides from the current padding.
 */
package flex.utils.android

import androidx.core.graphics.Insets
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

public fun View.gone() {
    visibility = View.GONE
}

public fun View.invisible() {
    visibility = View.INVISIBLE
}

@get:JvmSynthetic
public inline val View.isGone: Boolean
    get() = visibility == View.GONE

@get:JvmSynthetic
public inline val View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE

/**
 * A null receiver yields false, as do INVISIBLE and GONE.
 */
@get:JvmSynthetic
public inline val View?.isVisible: Boolean
    get() = this?.visibility == View.VISIBLE

public fun View.resetPadding() {
    // Overload resolution picks the two-argument updatePadding(horizontal, vertical) over the
    // defaulted four-side version, so all four sides become 0.
    updatePadding(0, 0)
}

/**
 * Reads 0 when layoutParams is null or not MarginLayoutParams; writing skips the layout request if
 * the margin already equals the value, and the other single-side margin properties below behave
 * alike.
 */
@get:JvmSynthetic
public var View.marginBottom: Int
    get() = getMargins { it.bottomMargin }
    set(value) = setMargins({ it.bottomMargin != value }) { it.bottomMargin = value }

@get:JvmSynthetic
public var View.marginLeft: Int
    get() = getMargins { it.leftMargin }
    set(value) = setMargins({ it.leftMargin != value }) { it.leftMargin = value }

@get:JvmSynthetic
public var View.marginRight: Int
    get() = getMargins { it.rightMargin }
    set(value) = setMargins({ it.rightMargin != value }) { it.rightMargin = value }

@get:JvmSynthetic
public var View.marginTop: Int
    get() = getMargins { it.topMargin }
    set(value) = setMargins({ it.topMargin != value }) { it.topMargin = value }

/**
 * The setter writes the value to both sides and skips work only when both already equal it; e.g.
 * left 4, right 8, value 8 still rewrites and relayouts.
 */
@get:JvmSynthetic
public var View.marginsHorizontal: Int
    get() = getMargins { it.leftMargin + it.rightMargin }
    set(value) = setMargins({ it.leftMargin != value || it.rightMargin != value }) {
        it.leftMargin = value
        it.rightMargin = value
    }

@get:JvmSynthetic
public var View.marginsVertical: Int
    get() = getMargins { it.topMargin + it.bottomMargin }
    set(value) = setMargins({ it.topMargin != value || it.bottomMargin != value }) {
        it.topMargin = value
        it.bottomMargin = value
    }

public fun View.setGone(value: Boolean) {
    visibility = if (value) View.GONE else View.VISIBLE
}

public fun View.setInvisible(value: Boolean) {
    visibility = if (value) View.INVISIBLE else View.VISIBLE
}

@get:JvmSynthetic
public inline var View.paddingHorizontal: Int
    get() = paddingLeft + paddingRight
    set(value) = updatePadding(left = value, right = value)

@get:JvmSynthetic
public inline var View.paddingVertical: Int
    get() = paddingTop + paddingBottom
    set(value) = updatePadding(top = value, bottom = value)

/**
 * The dimension is converted to whole pixels by inIntPx, and the other sides keep their current
 * padding.
 */
public inline fun View.setPaddingBottom(value: Dimension) {
    updatePadding(bottom = value.inIntPx())
}

public inline fun View.setPaddingEnd(value: Dimension) {
    // Start and end are resolved against the view's layout direction, so in right-to-left layouts
    // end is the left edge.
    updatePaddingRelative(end = value.inIntPx())
}

public inline fun View.setPaddingLeft(value: Dimension) {
    updatePadding(left = value.inIntPx())
}

public inline fun View.setPaddingRight(value: Dimension) {
    updatePadding(right = value.inIntPx())
}

public inline fun View.setPaddingStart(value: Dimension) {
    updatePaddingRelative(start = value.inIntPx())
}

public inline fun View.setPaddingTop(value: Dimension) {
    updatePadding(top = value.inIntPx())
}

public inline fun View?.setVisible(value: Boolean) {
    // A null view is ignored, and false hides with GONE, which frees the view's layout space.
    this?.visibility = if (value) View.VISIBLE else View.GONE
}

@JvmSynthetic
public inline fun View.updateMarginBottom(bottom: Int = marginBottom) {
    updateMargins(bottom = bottom)
}

@JvmSynthetic
public inline fun View.updateMarginLeft(left: Int = marginLeft) {
    updateMargins(left = left)
}

@JvmSynthetic
public inline fun View.updateMarginTop(top: Int = marginTop) {
    updateMargins(top = top)
}

@JvmSynthetic
public fun View.updateMargins(
    left: Int = marginLeft,
    top: Int = marginTop,
    right: Int = marginRight,
    bottom: Int = marginBottom,
) {
    // Existing margin params are edited in place, which does not notify the view, so requestLayout
    // is called explicitly. Other params are copied into new MarginLayoutParams, or WRAP_CONTENT
    // by WRAP_CONTENT ones when none exist, and assigning layoutParams triggers the relayout.
    when (val params = layoutParams) {
        is ViewGroup.MarginLayoutParams -> params.apply {
            leftMargin = left
            topMargin = top
            rightMargin = right
            bottomMargin = bottom
            requestLayout()
        }
        else -> layoutParams = (params?.let { ViewGroup.MarginLayoutParams(it) } ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            leftMargin = left
            topMargin = top
            rightMargin = right
            bottomMargin = bottom
        }
    }
}

@JvmSynthetic
public fun View.updatePadding(horizontal: Int, vertical: Int) {
    // Horizontal goes to left and right, vertical to top and bottom; e.g. (16, 8) yields padding
    // 16, 8, 16, 8.
    setPadding(
        horizontal,
        vertical,
        horizontal,
        vertical,
    )
}

@JvmSynthetic
public fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom,
) {
    setPadding(left, top, right, bottom)
}

@JvmSynthetic
public fun View.updatePaddingRelative(
    start: Int = paddingStart,
    top: Int = paddingTop,
    end: Int = paddingEnd,
    bottom: Int = paddingBottom,
) {
    setPaddingRelative(start, top, end, bottom)
}

private inline fun View.getMargins(key: (ViewGroup.MarginLayoutParams) -> Int): Int {
    val params = layoutParams
    return if (params is ViewGroup.MarginLayoutParams) {
        key(params)
    } else {
        0
    }
}

private inline fun View.setMargins(
    matchPredicate: (ViewGroup.MarginLayoutParams) -> Boolean,
    value: (ViewGroup.MarginLayoutParams) -> Unit,
) {
    // The predicate guards only the in-place path; when params must be converted, the value is
    // written unconditionally and the new params are assigned.
    when (val params = layoutParams) {
        is ViewGroup.MarginLayoutParams -> when {
            matchPredicate(params) -> {
                value(params)
                requestLayout()
            }
            else -> Unit
        }
        else -> (params?.let { ViewGroup.MarginLayoutParams(it) } ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).run {
            value(this)
            layoutParams = this
        }
    }
}

// Stores into the builder, for the given inset type, the new insets minus the already provided ones.
private inline fun updateInsets(
    builder: WindowInsetsCompat.Builder,
    insetType: Int,
    oldParams: WindowInsetsCompat?,
    newParams: WindowInsetsCompat?,
): WindowInsetsCompat.Builder {
    // Insets.NONE is used when the params, or their lookup for this type, give null.
    val emptyInsets = Insets.NONE
    // A null insets object on either side counts as zero on every edge.
    val newInsets = newParams?.getInsets(insetType) ?: emptyInsets
    val originalInsets = oldParams?.getInsets(insetType) ?: emptyInsets

    // Each edge is the new inset minus the provided one; e.g. new bottom 48 with 24 already
    // provided leaves 24.
    val newPadding = Insets.of(
        newInsets.left - originalInsets.left,
        newInsets.top - originalInsets.top,
        newInsets.right - originalInsets.right,
        newInsets.bottom - originalInsets.bottom,
    )

    builder.setInsets(insetType, newPadding)

    return builder
}

public fun updateWithProvidedInsets(
    provided: WindowInsetsCompat?,
    params: WindowInsetsCompat?,
): WindowInsetsCompat {
    // A fresh builder leaves every inset type other than the two handled here unset in the result.
    var builder = WindowInsetsCompat.Builder()

    // The provided insets are subtracted, and params supplies the new values.
    builder = updateInsets(builder, 519, provided, params)
    builder = updateInsets(builder, 16, provided, params)

    return builder.build()
}

@JvmSynthetic
public fun View.visible() {
    visibility = View.VISIBLE
}

@JvmSynthetic
public inline fun setVisible(
    isVisible: Boolean,
    view: View?,
    vararg moreViews: View?,
) {
    // The first view and every extra view get the same state; null entries are skipped, and false
    // means GONE.
    view?.visibility = if (isVisible) View.VISIBLE else View.GONE

    moreViews.forEach {
        it?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
