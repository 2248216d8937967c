/*
 * Builds a kotlinx.serialization Json set up for tolerant decoding, with the element parsers
 * registered as contextual serializers. jsonParserFactory starts from Json.Default's settings. It
 * applies four format flags, then assigns the serializers module, and wraps the Json in a
 * JsonParser.JsonParserFactory. The module first holds the built-in parsers keyed by model class,
 * then whatever each extension registers, then the caller's additions. Every call builds a new
 * Json and a new module; nothing is cached here.
 */
package flex.parser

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
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModuleBuilder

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

    /**
     * Lenient mode accepts non-standard JSON such as unquoted keys and string values.
     */
    private fun disableStrictMode(it: JsonBuilder) {
        it.isLenient = true
    }

    /**
     * Keys with no matching property are skipped instead of failing the decode.
     */
    private fun ignoreUnknownKeys(it: JsonBuilder) {
        it.ignoreUnknownKeys = true
    }

    /**
     * With explicitNulls off, a missing nullable property decodes as null or as its default, and
     * null values are left out when encoding.
     */
    private fun allowOptionalFieldAbsence(it: JsonBuilder) {
        it.explicitNulls = false
    }

    /**
     * A null for a non-nullable property, or an unknown enum value, falls back to the property's
     * default when it has one instead of failing.
     */
    private fun allowFallbackToDefaultValue(it: JsonBuilder) {
        it.coerceInputValues = true
    }

    /**
     * Registration order is the built-in element parsers, the extensions, then
     * the caller's block. All of them run before the module is built.
     */
    private fun setupSerializersModule(it: JsonBuilder, block: SerializersModuleBuilder.() -> Unit) {
        // The builder rejects a second, different serializer for a class that is already
        // registered. An extension or caller block therefore cannot replace one of the built-in
        // parsers registered here.
        it.serializersModule = SerializersModule {
        val registry = this


        // register all element serializers
        registry.contextual(Document::class, documentParser)
        registry.contextual(DocumentQuery::class, documentQueryParser)
        registry.contextual(Content::class, contentParser)
        registry.contextual(Scaffold::class, scaffoldParser)
        registry.contextual(SharedData::class, sharedDataParser)
        registry.contextual(OpaqueData::class, contextParser)
        registry.contextual(Document.Actions::class, documentActionsParser)
        registry.contextual(Action::class, actionParser)
        registry.contextual(Document.TransitionSettings::class, transitionSettingsParser)

        // applying extensions to registry
        extensions.forEach { ext -> ext.extendDocumentParser(registry) }

        // apply custom additions from the caller
        block(registry)

        }
    }

    fun jsonParserFactory(block: SerializersModuleBuilder.() -> Unit = {}): JsonParser.JsonParserFactory {

        // Each helper below sets one builder property. The module is assigned last, after the
        // format flags.
        val json = Json(Json.Default) {
            disableStrictMode(this)
            ignoreUnknownKeys(this)
            allowOptionalFieldAbsence(this)
            allowFallbackToDefaultValue(this)
            setupSerializersModule(this, block)
        }

        return JsonParser.JsonParserFactory(json)
    }
}
