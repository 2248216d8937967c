/*
 * Tears down a widget view handle when its view leaves the window: it cancels and clears the load,
 * reload and update jobs, drops the pending model and the view, and removes the view from the weak
 * registry when it was registered. Only then does it run the detach callback.
 */
package quickpay.widget

import android.view.View
import payment.widget.WidgetViewHandle

class WidgetAttachListener(
    val handle: WidgetViewHandle,
    val registerInRegistry: Boolean,
    val manager: QuickPayWidgetManager,
    val onDetach: (() -> Unit)?
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        handle.logger.log(
            "WidgetViewHandle.detach",
            "type" to handle.view?.let { it::class.simpleName }
        )
        handle.loadJob?.cancel()
        handle.loadJob = null
        handle.loadInProgress?.cancel()
        handle.loadInProgress = null
        handle.pendingModel = null
        handle.reloadJob?.cancel()
        handle.reloadJob = null
        handle.updateJob?.cancel()
        handle.updateJob = null
        handle.view = null
        if (registerInRegistry) {
            manager.widgetViewRegistry.items.removeAll { it.get() === v }
        }
        onDetach?.invoke()
        // Unregistering itself makes this teardown run once per listener.
        v.removeOnAttachStateChangeListener(this)
    }
}
