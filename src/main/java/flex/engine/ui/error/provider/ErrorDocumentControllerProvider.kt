/*
 * Single-method interface, so a lambda can supply the ErrorDocumentController.
 */
package flex.engine.ui.error.provider

import flex.engine.ui.error.controller.ErrorDocumentController

fun interface ErrorDocumentControllerProvider : ErrorControllerProvider {

  fun get(): ErrorDocumentController

}
