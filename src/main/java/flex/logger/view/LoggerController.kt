/*
 * Places one overlay view showing the visual handler's issues into a container and remembers that
 * container. attachToContainer first detaches from a different previously used container;
 * detaching removes the overlay and drops it, so the next attach builds a new one.
 */
package flex.logger.view

import android.view.ViewGroup
import android.widget.FrameLayout

public class LoggerController(private val logHandler: VisualLogHandler?) {
    private var loggerView: LoggerOverlayView? = null
    private var lastContainer: ViewGroup? = null

    private fun showLogger(container: ViewGroup) {
        // Without a handler nothing is shown or remembered.
        if (logHandler == null) return
        lastContainer = container
        val currentLogger = loggerView
        if (currentLogger == null) {
            LoggerOverlayView(container).also {
                it.repo = logHandler
                it.elevation = 20.0F

                loggerView = it
            }
        }

        container.addView(
            loggerView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun attachToContainer(container: ViewGroup) {
        val currentView = loggerView
        val currentContainer = lastContainer
        // Already attached: the view is still a child of the last container.
        if (currentView != null && currentContainer != null && currentContainer.indexOfChild(currentView) != -1) return
        if (lastContainer != container) {
            detachFromContainer(lastContainer)
        }
        showLogger(container)
    }

    fun detachFromContainer(container: ViewGroup?) {
        container?.removeView(loggerView)
        loggerView = null
        lastContainer = null
    }
}
