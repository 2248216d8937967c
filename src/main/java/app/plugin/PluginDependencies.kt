package app.plugin

import app.auth4.ContextualStateHolder
import app.events.EventStore

/**
 * What PluginHost's dependency graph hands to each plugin: the session state and the event store.
 */
class PluginDependencies(
    val stateHolder: ContextualStateHolder,
    val eventHolder: EventStore,
)
