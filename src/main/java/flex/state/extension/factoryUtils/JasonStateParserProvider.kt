/*
 * Registers a new JasonStateParserExtension on the document JSON provider builder so that Jason
 * state can be parsed.
 */
package flex.state.extension.factoryUtils

import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.state.extension.JasonStateParserExtension

fun DocumentJsonProviderBuilder.addJasonStateParser() {
    addDocumentParserExtension(JasonStateParserExtension())
}
