/*
 * Callback hooks for error UI controllers, and every hook defaults to doing nothing.
 */
package flex.engine.ui.error.controller

import flex.engine.model.DocumentError

interface ErrorController {

  fun onDocumentError(errorDocument: DocumentError) {}

  fun onDetach() {}

  fun onDestroy() {}

}
