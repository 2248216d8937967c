package flex.engine.section.metrics

import android.view.View
import android.view.ViewTreeObserver

/** When an item's binding started: its snippet type and section name, the time. */
internal data class RenderingStartPayload(val snippetType: String?, val sectionName: String?, val startTime: Long)

/** An item's rendering: from its binding to its first draw. */
internal data class RenderingCompletePayload(val snippetType: String?, val sectionName: String?, val startTime: Long, val endTime: Long)

/** Waits for a bound item's first draw, tells how long it took, then hands itself back to its pool. */
internal class PooledPreDrawListener(
    private val renderCompleteCallback: RenderCompleteCallback,
    private val listenerRecycleCallback: ListenerRecycleCallback,
    private val currentTimeProvider: () -> Long,
) : ViewTreeObserver.OnPreDrawListener {
    var position: Int = -1
        private set
    private var view: View? = null
    private var observer: ViewTreeObserver? = null
    private var payload: RenderingStartPayload? = null

    fun prepare(view: View, observer: ViewTreeObserver, position: Int, payload: RenderingStartPayload) {
        this.view = view
        this.observer = observer
        this.position = position
        this.payload = payload
    }

    override fun onPreDraw(): Boolean {
        val view = view ?: return true
        val start = payload ?: return true
        removeFromObserver()
        renderCompleteCallback.onRenderComplete(start.snippetType, start.sectionName, start.startTime, currentTimeProvider(), position, view)
        listenerRecycleCallback.onListenerDone(this, view)
        return true
    }

    fun cancel() = removeFromObserver()

    fun clear() {
        view = null
        observer = null
        payload = null
        position = -1
    }

    private fun removeFromObserver() {
        observer?.takeIf { it.isAlive }?.removeOnPreDrawListener(this)
            ?: view?.viewTreeObserver?.removeOnPreDrawListener(this)
    }
}
