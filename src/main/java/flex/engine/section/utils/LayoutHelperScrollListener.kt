/*
 * Reports changes of the first and last visible positions after each scroll, reading them through
 * LayoutManagerAccess and comparing against the values from the previous callback.
 */
package flex.engine.section.utils

import androidx.recyclerview.widget.RecyclerView
import ui.recycler.LayoutManagerAccess

/**
 * Tracks the first and last visible positions of the recycler view and reports their changes.
 * Uses the layoutManager as [LayoutManagerAccess] for it.
 */
class LayoutHelperScrollListener(
    private val onFirstVisiblePositionChanged: (Int) -> Unit,
    private val onLastVisiblePositionChanged: (Int) -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Starts at -1, so the first onScrolled reports both positions unless the layout manager also
     * returns -1.
     */
    private var currentFirstVisibleItemPosition = -1
    private var currentLastVisibleItemPosition = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        // Any other layout manager is skipped silently, and the stored positions stay unchanged.
        val layoutManager = recyclerView.layoutManager as? LayoutManagerAccess ?: return

        val firstVisibleItemPosition = layoutManager.firstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.lastVisibleItemPosition()

        if (currentFirstVisibleItemPosition != firstVisibleItemPosition)
            onFirstVisiblePositionChanged(firstVisibleItemPosition)

        if (currentLastVisibleItemPosition != lastVisibleItemPosition)
            onLastVisiblePositionChanged(lastVisibleItemPosition)

        // Stored only after both checks, so each comparison uses the previous callback's values.
        currentFirstVisibleItemPosition = firstVisibleItemPosition
        currentLastVisibleItemPosition = lastVisibleItemPosition
    }
}
