package redux

import flex.engine.state.DocumentState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import store.Event
import store.Reducer
import store.Store

/** The store's one reducer, made of the reducers in order. */
fun interface RootReducer : Reducer<DocumentState>

/** Sees each event after the reducer has applied it. */
interface Middleware {
    fun onEvent(store: Store, event: Event)
}

/**
 * The store of a screen: an initial state, a root reducer and the middlewares. Each event is
 * reduced under a lock and the new state published; then the middlewares see the event in order.
 */
class FlexScreenDefaults(
    initialState: DocumentState,
    private val rootReducer: RootReducer,
    private val middlewares: List<Middleware>,
) : Store {
    private val states = MutableStateFlow(initialState)

    val stateFlow: StateFlow<DocumentState> get() = states

    override val state: DocumentState get() = states.value

    override fun dispatch(event: Event) {
        synchronized(this) {
            states.value = rootReducer.reduce(states.value, event)
        }
        middlewares.forEach { it.onEvent(this, event) }
    }
}
