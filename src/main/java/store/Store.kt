package store

/** What a store is told; reducers turn it into a new state, actors act on it. */
interface Event

/** Turns a state and an event into the next state. */
fun interface Reducer<S> {
    fun reduce(state: S, event: Event): S
}

/** Holds a state and takes events. */
interface Store {
    val state: Any

    fun dispatch(event: Event)
}
