package flex.engine.ui.error.factory

import flex.engine.EngineContext
import flex.engine.ui.error.controller.ErrorViewController

/** Used for get default or customized error ui controllers */
interface ErrorViewControllerFactory : ErrorControllerFactory {

  /**
   * Builds the view-based error controller for the given engine context.
   */
  fun get(context: EngineContext): ErrorViewController

}
