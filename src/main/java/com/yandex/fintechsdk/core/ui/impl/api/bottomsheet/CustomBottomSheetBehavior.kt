/*
 * Keeps a bottom sheet's peek height in step with the status-bar top inset, and lets the sheet be
 * dragged only by gestures that start in a band just below that peek line. On ACTION_DOWN,
 * onInterceptTouchEvent hit-tests the sheet and stores a TouchTarget: the deepest visible view,
 * the start y and whether the gesture may move the sheet. Later move, nested-scroll and touch
 * callbacks read that shared state to decide whether to defer to the base behavior. ACTION_UP and
 * ACTION_CANCEL reset it to NONE. Over RecyclerView, NestedScrollView or ScrollView content, only
 * a downward drag with the content already at its top reaches the base behavior.
 */
package com.yandex.fintechsdk.core.ui.impl.api.bottomsheet

import tasks.BottomSheetRunnable
import app.payment.util.DpUtils
import androidx.core.view.WindowInsetsCompat
import gestures.TouchTarget
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CustomBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    /**
     * With this constructor minPeekHeight keeps its 0f default, so the drag band in
     * onInterceptTouchEvent has no height beyond its start line.
     */
    constructor() {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Height of the grab band below the peek line, converted from 60dp; at a density of 2.0
        // this is 120px.
        minPeekHeight = DpUtils.dpToPx(60).toFloat()
    }

    /**
     * Last status-bar top inset seen, in px. It starts at 0, so the first nonzero inset always
     * triggers a peek-height update.
     */
    private var lastInsetTop = 0
    /**
     * When non-null, it replaces the inset both as the peek height and as the top of the grab
     * band.
     */
    private var fixedPeekHeight: Int? = null
    private var minPeekHeight: Float = 0f
    /**
     * Gesture state written on ACTION_DOWN and read by every later callback until UP or CANCEL
     * resets it.
     */
    private var touchTarget = TouchTarget.NONE

    companion object {
        // Deepest visible view under the point, or null when the point is outside the view.
        private fun findTouchedView(view: View, x: Float, y: Float): View? {
            // x and y are in this view's own coordinates, and both ends of each range are
            // inclusive.
            if (x in 0.0..view.width.toDouble() && y in 0.0..view.height.toDouble()) {
                if (view is ViewGroup) {
                    // Children are walked from last to first, so the later-drawn child wins where
                    // siblings overlap.
                    for (i in view.childCount - 1 downTo 0) {
                        val child = view.getChildAt(i)
                        if (child.visibility == View.VISIBLE) {
                            // Subtracting the child's left and top moves the point into the
                            // child's coordinates before recursing.
                            val touchedChild = findTouchedView(child, x - child.left, y - child.top)
                            if (touchedChild != null) {
                                return touchedChild
                            }
                        }
                    }
                }
                // No visible child contains the point, so this view is the deepest hit.
                return view
            }
            return null
        }
    }

    override fun onApplyWindowInsets(
        parent: CoordinatorLayout,
        child: V,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val inset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // The peek height is only reassigned when the inset actually changes, not on every insets
        // dispatch.
        if (lastInsetTop != inset) {
            lastInsetTop = inset
            peekHeight = fixedPeekHeight ?: inset
            if (state == STATE_EXPANDED) {
                // An expanded sheet gets a BottomSheetRunnable posted to the child, so it runs
                // after the current insets pass rather than inside it.
                child.post(BottomSheetRunnable(this, 29))
            }
        }
        // Insets are returned unconsumed, so views further down still receive them.
        return insets
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V, event: MotionEvent
    ): Boolean {
        // Before the sheet has been laid out, no gesture is tracked.
        if (child.height <= 0) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val startPeekPixels = fixedPeekHeight ?: lastInsetTop
                // With an inset of 80px and minPeekHeight of 120px, only touches with y from 80 to
                // 200 qualify. The last check also caps y at child.height + 80.
                val endPeekPixels = startPeekPixels + minPeekHeight
                val isValidTouchPos =
                    event.y >= startPeekPixels && event.y <= endPeekPixels && event.y <= child.height + startPeekPixels
                touchTarget = if (isValidTouchPos) {
                    // event.y is in parent coordinates, so the child's offset is removed before
                    // hit-testing. A point outside the child yields null, and the result is a
                    // valid target with no view, left to the base behavior.
                    val touchedView = findTouchedView(child, event.x - child.left, event.y - child.top)
                    // touches inside a nested CoordinatorLayout are left to it
                    val hasParentWithInterceptTouchEvent = run {
                        // Walks up from the touched view towards the sheet. Finding a
                        // CoordinatorLayout on the way marks the touch as belonging to that nested
                        // layout.
                        var parent: View? = touchedView
                        var found = false
                        while (parent != null && parent !== child) {
                            parent = parent.parent as? View
                            if (parent is CoordinatorLayout) {
                                found = true
                                break
                            }
                        }
                        found
                    }
                    // An invalid target makes every later callback of this gesture return false.
                    TouchTarget(view = if (hasParentWithInterceptTouchEvent) null else touchedView,
                        startY = event.y,
                        valid = !hasParentWithInterceptTouchEvent
                    )
                } else {
                    TouchTarget.NONE
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // detecting handled nested view scrolls
                if (!touchTarget.valid) {
                    return false
                }
                val v = touchTarget.view as? View
                if (v is androidx.recyclerview.widget.RecyclerView || v is androidx.core.widget.NestedScrollView || v is ScrollView) {
                    // For scrollable content the content keeps the gesture when the finger has not
                    // moved below startY or when it can still scroll up. For example, startY 150
                    // and y 140 give -10, so the content scrolls.
                    if (!(event.y - touchTarget.startY > 0)
                        || v.canScrollVertically(-1)
                    ) {
                        return false
                    }
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // The base behavior sees the end of the gesture before the target is cleared.
                val handled = super.onInterceptTouchEvent(parent, child, event)
                touchTarget = TouchTarget.NONE
                return handled
            }
        }

        // ACTION_DOWN and any MOVE not kept by scrollable content are passed to the base behavior
        // only when the gesture started in the band.
        if (touchTarget.valid) {
            return super.onInterceptTouchEvent(parent, child, event)
        }
        return false
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Nested scrolls from children cannot drag the sheet unless the current gesture began in a
        // valid band touch.
        if (!touchTarget.valid) {
            return false
        }
        return super.onStartNestedScroll(
            coordinatorLayout,
            child,
            directTargetChild,
            target,
            nestedScrollAxes,
            type
        )
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // With no valid target, the sheet ignores the touch stream entirely.
        if (touchTarget.valid) {
            val v = touchTarget.view as? View
            if (v is androidx.recyclerview.widget.RecyclerView || v is androidx.core.widget.NestedScrollView || v is ScrollView) {
                // scrollable content handles the gesture itself
                return false
            }

            return super.onTouchEvent(
                parent, child, event
            )
        }
        return false
    }
}
