/*
 * Starts smooth scrolls on a RecyclerView. smoothScrollToPosition first jumps instantly to within
 * SMOOTH_SCROLL_START_POSITION items of a far target. After any pending layout, it hands the
 * target to a scroller from the given SmoothScrollerProvider. The one-shot layout listeners make
 * sure visible positions are read from laid-out views. smoothScrollByWithOffset adds
 * ScrollOffsetManager's small running correction to dy.
 */
package flex.scroll

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.recycler.LayoutManagerAccess
import ui.recycler.LayoutManagerWrapper

/**
 * The most items a smooth scroll animates through. Targets farther away are reached by a jump
 * first.
 */
const val SMOOTH_SCROLL_START_POSITION = 40

fun RecyclerView.smoothScrollByWithOffset(
        dx: Int, dy: Int, scrollOffsetManager: ScrollOffsetManager)
= smoothScrollBy(
        dx, scrollOffsetManager.getOffset(dy, dy > 0))

internal fun RecyclerView.smoothScrollToPosition(
        scrollerProvider: SmoothScrollerProvider, position: Int) {
    // LinearLayoutManager is checked first, so GridLayoutManager is wrapped too. Any other manager
    // makes the call return without scrolling.
    val layoutManagerAccess: LayoutManagerAccess = when(layoutManager) {
        is LinearLayoutManager -> LayoutManagerWrapper(layoutManager as LinearLayoutManager)
        is LayoutManagerAccess -> layoutManager as LayoutManagerAccess
        else -> return
    }

    fun findLastVisibleItemPositionOrNull(): Int? {
        val lastVisibleItem = layoutManagerAccess.lastVisibleItemPosition()
        // NO_POSITION is reported when no item is laid out.
        return if (lastVisibleItem == RecyclerView.NO_POSITION) null else lastVisibleItem
    }

    val lastVisibleItem = findLastVisibleItemPositionOrNull()

    fun startSmoothScrollToPosition() {
        val smoothScroller = scrollerProvider.get(context)
        smoothScroller.targetPosition = position
        layoutManagerAccess.startSmoothScroll(smoothScroller)
    }

    fun scrollToSmoothScrollStartPosition(position: Int, lastVisibleItemPosition: Int) {
        when {
            // The distance is measured from the last visible item in both directions. For example,
            // last visible 10 and target 100 jump to 60. Last visible 100 and target 5 jump to 45.
            // Within 40 there is no jump.
            position > lastVisibleItemPosition + SMOOTH_SCROLL_START_POSITION ->
                scrollToPosition(position - SMOOTH_SCROLL_START_POSITION)
            position < lastVisibleItemPosition - SMOOTH_SCROLL_START_POSITION ->
                scrollToPosition(position + SMOOTH_SCROLL_START_POSITION)
        }
    }

    // With no visible item, the jump can only be decided once a layout has placed items.
    if (lastVisibleItem == null) {
        if (!isLaidOut || isLayoutRequested) {
            // Waits one layout pass, jumps if the target is far, and then waits for one more
            // layout if that jump left one pending.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    val lastVisibleItem = findLastVisibleItemPositionOrNull()
                    if (lastVisibleItem != null) {
                        scrollToSmoothScrollStartPosition(position, lastVisibleItem)
                    }
                    if (!isLaidOut || isLayoutRequested) {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                view.removeOnLayoutChangeListener(this)
                                startSmoothScrollToPosition()
                            }
                        })
                    } else startSmoothScrollToPosition()
                }
            })
        } else {
            // Already laid out but still empty, so positions are read once more before starting.
            val lastVisibleItem = findLastVisibleItemPositionOrNull()
            if (lastVisibleItem != null) {
                scrollToSmoothScrollStartPosition(position, lastVisibleItem)
            }
            if (!isLaidOut || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        view.removeOnLayoutChangeListener(this)
                        startSmoothScrollToPosition()
                    }
                })
            } else startSmoothScrollToPosition()
        }
        return
    } else {
        // After the jump, control falls through so the scroll starts only once any layout the jump
        // requested has run.
        scrollToSmoothScrollStartPosition(position, lastVisibleItem)
    }

    if (!isLaidOut || isLayoutRequested) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                view.removeOnLayoutChangeListener(this)
                startSmoothScrollToPosition()
            }
        })
    } else startSmoothScrollToPosition()
}

/**
 * Scrolls [recyclerView] smoothly to [position], its item's view ending [offsetProvider] px past
 * the list's start once found; [onFinish] runs when the scroll stops.
 */
fun smoothScrollToPositionWithOffsetProvider(
        recyclerView: RecyclerView,
        position: Int,
        onFinish: (() -> Unit)? = null,
        offsetProvider: ((View) -> Number)? = null)
= recyclerView.smoothScrollToPosition(SmoothScrollerProvider {
    // Each scroll gets a fresh SmoothScrollerWithOffset carrying onFinish and offsetProvider.
    SmoothScrollerWithOffset(it, onFinish, offsetProvider)
}, position)
