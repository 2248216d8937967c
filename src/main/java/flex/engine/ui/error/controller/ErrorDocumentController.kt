/*
 * Error controller that also supplies the Document to show for an error.
 */
package flex.engine.ui.error.controller

import flex.core.model.Document

interface ErrorDocumentController : ErrorController {

  fun provideDocument(): Document

}
