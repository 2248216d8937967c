/*
 * Binds a new ActionQueryParser as the contextual serializer for ActionQuery in the document
 * serializers module. addRemoteAction installs this extension on a builder.
 */
package flex.core.action.remote.parser

import flex.core.action.remote.ActionQuery
import flex.parser.document.DocumentParserExtension
import kotlinx.serialization.modules.SerializersModuleBuilder

internal class RemoteActionParserExtension : DocumentParserExtension {

    override fun extendDocumentParser(builder: SerializersModuleBuilder) {
        val parser = ActionQueryParser()
        builder.contextual(ActionQuery::class, parser)
    }
}
