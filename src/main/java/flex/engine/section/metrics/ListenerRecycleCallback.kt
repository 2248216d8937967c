/*
 * Callback through which a pooled listener reports it is done with a view.
 */
package flex.engine.section.metrics

import android.view.View

internal interface ListenerRecycleCallback {
    fun onListenerDone(listener: PooledPreDrawListener, view: View)
}
