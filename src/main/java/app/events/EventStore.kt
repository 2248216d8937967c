package app.events

/**
 * Events shared by the plugins; callers lock the store itself while they touch the list.
 */
class EventStore {
    val events: MutableList<Any> = ArrayList()
}
