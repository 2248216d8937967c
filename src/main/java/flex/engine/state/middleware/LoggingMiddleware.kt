package flex.engine.state.middleware

import android.util.Log
import redux.Middleware
import store.Event
import store.Store

/** Logs each event the store takes and the state it led to. */
internal class LoggingMiddleware : Middleware {
    override fun onEvent(store: Store, event: Event) {
        Log.d("FlexStore", "$event -> ${store.state}")
    }
}
