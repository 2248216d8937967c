package flex.parser

import app.evsanix.scope.ScopedInstanceRegistry
import app.util.JsonContextHelper
import java.io.InputStream
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromStream

/** Reads one kind of response with the document JSON settings and serializers. */
class JsonParser<R>(private val json: Json, private val serializer: KSerializer<R>) {

    /** The instances this Json's parsers share while they read (its scope). */
    val parsingContext: ScopedInstanceRegistry get() = JsonContextHelper.scopeOf(json)

    fun decodeFromString(string: String): R = json.decodeFromString(serializer, string)

    fun decodeFromJsonElement(element: JsonElement): R = json.decodeFromJsonElement(serializer, element)

    /** Any decoding error comes back as a failure, with the error that stopped it. */
    fun decodeFromStream(body: InputStream): ParsingResult<R> = try {
        ParsingResult.Success(json.decodeFromStream(serializer, body))
    } catch (e: Exception) {
        ParsingResult.Fail(FlexParserException(DecoderError(DECODER_CORRUPTED_JSON, "Failed to parse response: ${e.message}", "JsonParser.decodeFromStream", cause = e)))
    }

    class JsonParserFactory(val json: Json) {
        inline fun <reified R : Any> create(): JsonParser<R> =
            JsonParser(json, requireNotNull(json.serializersModule.getContextual(R::class)) { "No parser for ${R::class.simpleName}" })
    }
}

/** The outcome of parsing a response. */
sealed interface ParsingResult<out R> {
    data class Success<R>(val result: R) : ParsingResult<R>

    data class Fail<R>(val cause: Throwable) : ParsingResult<R>
}
