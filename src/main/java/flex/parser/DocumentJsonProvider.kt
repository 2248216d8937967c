package flex.parser

import O6.g7_2
import O6.x5_2
import flex.core.model.Action
import flex.core.model.Content
import flex.core.model.Document
import flex.core.model.OpaqueData
import flex.core.model.Scaffold
import flex.core.model.SharedData
import flex.core.query.DocumentQuery
import flex.parser.action.ActionParser
import flex.parser.callbacks.DocumentActionsParser
import flex.parser.content.ContentParser
import flex.parser.document.DocumentParser
import flex.parser.document.DocumentParserExtension
import flex.parser.opaque.OpaqueDataParser
import flex.parser.query.DocumentQueryParser
import flex.parser.scaffold.ScaffoldParser
import flex.parser.shared.SharedDataParser
import flex.parser.transition.TransitionSettingsParser
import vp.c_2
import vp.h_2
import xp.f_2

class DocumentJsonProvider(
    private val documentParser: DocumentParser,
    private val documentQueryParser: DocumentQueryParser,
    private val documentActionsParser: DocumentActionsParser,
    private val contentParser: ContentParser,
    private val scaffoldParser: ScaffoldParser,
    private val actionParser: ActionParser,
    private val sharedDataParser: SharedDataParser,
    private val contextParser: OpaqueDataParser,
    private val transitionSettingsParser: TransitionSettingsParser,
    private val extensions: List<DocumentParserExtension>,
) {

    private fun disableStrictMode(it: h_2) {
        it.d = true
    }

    private fun ignoreUnknownKeys(it: h_2) {
        it.c = true
    }

    private fun allowOptionalFieldAbsence(it: h_2) {
        it.b = false
    }

    private fun allowFallbackToDefaultValue(it: h_2) {
        it.f = true
    }

    /**
     * Registration order is the x5_2.c call, the built-in element parsers, the extensions, then
     * the caller's block. All of them run before the module is built.
     */
    private fun setupSerializersModule(it: h_2, block: f_2.() -> Unit) {
        val registry = f_2()

        x5_2.c(registry)

        // register all element serializers
        registry.g(Document::class, documentParser)
        registry.g(DocumentQuery::class, documentQueryParser)
        registry.g(Content::class, contentParser)
        registry.g(Scaffold::class, scaffoldParser)
        registry.g(SharedData::class, sharedDataParser)
        registry.g(OpaqueData::class, contextParser)
        registry.g(Document.Actions::class, documentActionsParser)
        registry.g(Action::class, actionParser)
        registry.g(Document.TransitionSettings::class, transitionSettingsParser)

        // applying extensions to registry
        extensions.forEach { ext -> ext.extendDocumentParser(registry) }

        // apply custom additions from the caller
        block(registry)

        // The module is built once, after the caller's block. Anything added to the registry later
        // does not reach this instance.
        it.j = registry.b()
    }

    /**
     * Each call builds a new configured instance with a fresh registry. The block lets callers add
     * serializers, as DocumentResponseParserFactory does.
     */
    fun jsonParserFactory(block: f_2.() -> Unit = {}): JsonParser.JsonParserFactory {

        val json = g7_2.a(c_2.d) {
            disableStrictMode(this)
            ignoreUnknownKeys(this)
            allowOptionalFieldAbsence(this)
            allowFallbackToDefaultValue(this)
            setupSerializersModule(this, block)
        }

        return JsonParser.JsonParserFactory(json)
    }
}
