package actor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import redux.Middleware
import store.Event
import store.Store

/** An event that actors act on, after the reducers have applied it. */
interface ActorEvent : Event

/** Acts on each event the store takes (loads, tracks, reports), dispatching what follows. */
interface Actor {
    suspend fun apply(store: Store, event: Event)
}

/** Hands each event, once reduced, to every actor in order, in the coroutine scope. */
class EnterCompanion(
    private val actors: List<Actor>,
    private val coroutineScope: CoroutineScope,
) : Middleware {
    override fun onEvent(store: Store, event: Event) {
        coroutineScope.launch {
            actors.forEach { it.apply(store, event) }
        }
    }
}
