package bdui.actions

/** What the Google Pay action's handler is given by the DI; the handler reads nothing from it. */
interface GooglePayDependenciesProvider
