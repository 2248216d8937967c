package flex.engine.ui.error.factory

/**
 * Used to provide error ui controller.
 */
interface ErrorControllerFactory
