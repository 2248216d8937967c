/*
 * Single-method interface, so a lambda can return an ErrorViewController for a given
 * EngineContext.
 */
package flex.engine.ui.error.provider

import flex.engine.EngineContext
import flex.engine.ui.error.controller.ErrorViewController

fun interface ErrorViewControllerProvider : ErrorControllerProvider {

  fun get(context: EngineContext): ErrorViewController

}
