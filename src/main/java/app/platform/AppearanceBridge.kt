package app.platform

import app.payment.state.ExpandState
import java.lang.ref.WeakReference

/** Told with the new expanded flag when the payment methods widget expands or collapses. */
fun interface OnCollapseStateChangedListener {
    fun onCollapseStateChanged(expanded: Boolean)
}

/**
 * The payment methods widget's appearance (WidgetAppearance): the expand state it starts in, and
 * the listener that hears of its changes, held weakly so a disposed view is not kept.
 */
object AppearanceBridge {
    @Volatile
    var state: ExpandState = ExpandState.COLLAPSED
        private set

    @Volatile
    var collapseListener: WeakReference<OnCollapseStateChangedListener>? = null

    fun applyState(state: ExpandState) {
        this.state = state
    }

    fun notifyStateChanged(state: ExpandState) {
        this.state = state
        collapseListener?.get()?.onCollapseStateChanged(state == ExpandState.EXPANDED)
    }
}
