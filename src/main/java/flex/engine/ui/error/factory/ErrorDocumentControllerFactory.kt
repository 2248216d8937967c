/*
 * Factory that yields an ErrorDocumentController for a given DocumentJsonProvider, extending the
 * marker ErrorControllerFactory.
 */
package flex.engine.ui.error.factory

import flex.engine.ui.error.controller.ErrorDocumentController
import flex.parser.DocumentJsonProvider

interface ErrorDocumentControllerFactory : ErrorControllerFactory {

  fun get(documentJsonProvider: DocumentJsonProvider): ErrorDocumentController

}
