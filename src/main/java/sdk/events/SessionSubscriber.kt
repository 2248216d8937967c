package sdk.events

/**
 * A module's entry in the event store PluginHost shares with the plugins; added on initialize and
 * removed on clear.
 */
interface SessionSubscriber
