package flex.engine.ui.error.provider

/** Used to provide error ui controller. */
interface ErrorControllerProvider
