/*
 * Gathers, in the order added, the named scaffold and content serializers, shared-data slice
 * parsers, parser extensions and action decoder modules, then builds a DocumentJsonProvider from
 * them in create(). Each create() copies the current collections, so items added afterwards reach
 * only providers created later, and create() may be called more than once. A single ActionParser
 * built from the decoder modules backs both the provider's action parser and its document-actions
 * parser.
 */
package flex.core.factory

import flex.actions.factory.decoder.ActionDecoderModule
import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.parser.DocumentJsonProvider
import flex.parser.action.ActionParser
import flex.parser.callbacks.DocumentActionsParser
import flex.parser.content.ContentParser
import flex.parser.document.DocumentParser
import flex.parser.document.DocumentParserExtension
import flex.parser.opaque.OpaqueDataParser
import flex.parser.query.DocumentQueryParser
import flex.parser.scaffold.ScaffoldParser
import flex.parser.shared.SharedDataParser
import flex.parser.shared.SharedDataSliceParser
import flex.parser.transition.TransitionSettingsParser
import kotlinx.serialization.KSerializer

/** Collects the content and scaffold kinds, action decoders, shared-data and parser extensions documents are read with. */
class DefaultDocumentJsonProviderBuilder : DocumentJsonProviderBuilder {
    /**
     * Keyed by kind name: adding a serializer under a name already present replaces the earlier
     * one but keeps that name's first position in iteration order.
     */
    private val scaffolds = linkedMapOf<String, KSerializer<*>>()
    private val contents = linkedMapOf<String, KSerializer<*>>()
    /**
     * Lists keep every item added, duplicates included, in the order of the add calls.
     */
    private val sharedDataParsers = mutableListOf<SharedDataSliceParser>()
    private val extensions = mutableListOf<DocumentParserExtension>()
    private val actionDecoders = mutableListOf<ActionDecoderModule>()

    override fun create(): DocumentJsonProvider {
        // Built once and passed to both DocumentActionsParser and the provider, so both decode
        // actions with the same decoder modules.
        val actionParser = ActionParser(actionDecoders.toList())
        return DocumentJsonProvider(
            documentParser = DocumentParser(),
            documentQueryParser = DocumentQueryParser(),
            documentActionsParser = DocumentActionsParser(actionParser),
            contentParser = ContentParser(contents.toMap()),
            scaffoldParser = ScaffoldParser(scaffolds.toMap()),
            actionParser = actionParser,
            sharedDataParser = SharedDataParser(sharedDataParsers.toList()),
            contextParser = OpaqueDataParser(),
            transitionSettingsParser = TransitionSettingsParser(),
            extensions = extensions.toList(),
        )
    }

    override fun addScaffoldSerializer(name: String, serializer: KSerializer<*>) { scaffolds[name] = serializer }
    override fun addContentSerializer(name: String, serializer: KSerializer<*>) { contents[name] = serializer }
    /**
     * The vararg overloads only forward to their List overloads, so both forms append the same
     * way.
     */
    override fun addSharedDataParser(vararg sharedDataSliceParsers: SharedDataSliceParser) = addSharedDataParser(sharedDataSliceParsers.toList())
    override fun addSharedDataParser(sharedDataSliceParsers: List<SharedDataSliceParser>) { sharedDataParsers += sharedDataSliceParsers }
    override fun addDocumentParserExtension(vararg parserExtension: DocumentParserExtension) = addDocumentParserExtension(parserExtension.toList())
    override fun addDocumentParserExtension(parserExtension: List<DocumentParserExtension>) { extensions += parserExtension }
    override fun addActionDecoderModule(vararg actionDecoderModule: ActionDecoderModule) = addActionDecoderModule(actionDecoderModule.toList())
    override fun addActionDecoderModule(actionDecoderModule: List<ActionDecoderModule>) { actionDecoders += actionDecoderModule }
}
