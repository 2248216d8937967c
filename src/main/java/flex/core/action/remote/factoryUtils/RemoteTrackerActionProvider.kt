/*
 * Adds the remote-action parser extension to a document JSON provider builder, so ActionQuery
 * values become decodable.
 */
package flex.core.action.remote.factoryUtils

import flex.core.action.remote.parser.RemoteActionParserExtension
import flex.core.factory.api.DocumentJsonProviderBuilder

public fun DocumentJsonProviderBuilder.addRemoteAction() {
    addDocumentParserExtension(RemoteActionParserExtension())
}
