/*
 * Fans out one RecyclerView's scroll callbacks to every registered listener. On a scroll-state
 * change it first tells the optional FPS wrapper that a scroll started (dragging) or ended (idle),
 * then notifies the listeners.
 */
package flex.engine.section.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * Compound [RecyclerView.OnScrollListener] uses to track all scroll events in [RecyclerView].
 * Any [RecyclerView.OnScrollListener] can register to the [CompoundRecyclerOnScrollListener]
 */
class CompoundRecyclerOnScrollListener(
    private val fpsMonitoring: FpsMonitoringWrapper? = null
) : RecyclerView.OnScrollListener() {

    /**
     * A set, so a listener added twice still receives each event once.
     */
    private val listeners = mutableSetOf<RecyclerView.OnScrollListener>()

    fun addListener(listener: RecyclerView.OnScrollListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: RecyclerView.OnScrollListener) {
        listeners.remove(listener)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        notifyFpsMonitoring(newState)
        // Iterates a snapshot copy, so a listener may add or remove listeners inside its callback
        // without breaking the loop.
        listeners.toList().forEach {
            it.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        listeners.toList().forEach {
            it.onScrolled(recyclerView, dx, dy)
        }
    }

    private fun notifyFpsMonitoring(recyclerViewState: Int) {
        // SETTLING is ignored, so a fling after a drag stays in one measured scroll until IDLE.
        when (recyclerViewState) {
            RecyclerView.SCROLL_STATE_IDLE -> fpsMonitoring?.onScrollEnded()
            RecyclerView.SCROLL_STATE_DRAGGING -> fpsMonitoring?.onScrollStarted()
        }
    }
}
