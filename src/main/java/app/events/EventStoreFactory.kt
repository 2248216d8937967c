package app.events

import dagger.internal.Factory

/**
 * Builds a new, empty EventStore on each get.
 */
object EventStoreFactory : Factory<EventStore> {
    override fun get(): EventStore = EventStore()
}
