/*
 * Builds stream parsers that read a remote action's response body into a RemoteActionResponse. A
 * lazily made Json, with ActionResponseParser bound to Feedback, is copied per parser with the
 * configureModule serializers merged in. Each parse call first registers the query, document, log
 * id and request id into the parser's context, then decodes the stream. A parse failure comes back
 * as ResponseFailure.
 */
package flex.core.action.remote.parser

import scope.LogContext
import scope.RequestIdContext
import flex.core.action.remote.ActionQuery
import flex.core.action.remote.response.Feedback
import flex.core.action.remote.response.RemoteActionResponse
import flex.core.action.remote.response.ResponseFailure
import flex.core.model.Document
import flex.parser.DocumentJsonProvider
import flex.parser.DocumentParserContext
import flex.parser.JsonParser
import flex.parser.ParsingResult
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import kotlinx.serialization.serializer
import network.mapi.model.MapiRequestDetails
import streamparser.ResponseStreamParser
import support.configureModule
import java.io.InputStream

/**
 * Создает парсер для стрима с ответом.
 */
internal class ActionResponseParserFactory(private val documentJsonProvider: DocumentJsonProvider) {

    /**
     * Built on first use, then shared by every parser this factory creates.
     */
    private val json by lazy {
        documentJsonProvider.jsonParserFactory {
            val parser = ActionResponseParser()
            contextual(Feedback::class, parser)
        }
    }

    internal fun <T> addLocalContext(
        jsonParser: JsonParser<T>,
        document: Document,
        query: ActionQuery,
        headers: Map<String, String>,
        logContextId: String?,
        requestId: String? = null,
    ) {
        // Nested parsers read these instances from the parsing context, so this must run before
        // decoding. The request id prefers the given value and falls back to the x-market-req-id
        // response header; if both are missing it is null.
        jsonParser.parsingContext.registerInstances(
            ActionQueryParserContext(query),
            // id запроса из деталей запроса, иначе из заголовка ответа
            RequestIdContext(
                requestId ?: headers["x-market-req-id"],
            ),
            DocumentParserContext(document),
            LogContext(logContextId),
        )
    }

    private inline fun <reified R : RemoteActionResponse> createParser(
        query: ActionQuery,
        document: Document,
        logContextId: String?,
    ): ResponseStreamParser {
        val parser = json.run j@{
            val json = Json(this@j.json) {
                serializersModule = this@j.json.serializersModule + SerializersModule { configureModule() }
            }
            // The serializer for R is looked up in the merged module, so R must resolve there.
            JsonParser(json, json.serializersModule.serializer<R>())
        }

        // The two overloads differ only in the request id. The plain one takes it from the
        // response header, while the details one tries details.xRequestId first.
        return object : ResponseStreamParser {
            override fun parse(headers: Map<String, String>, body: InputStream): RemoteActionResponse {
                addLocalContext(
                    jsonParser = parser,
                    document = document,
                    query = query,
                    headers = headers,
                    logContextId = logContextId,
                )
                // A Fail result becomes a ResponseFailure that carries its cause, so callers get a
                // response value either way.
                return when (val result = parser.decodeFromStream(body)) {
                    is ParsingResult.Success -> result.result
                    is ParsingResult.Fail -> ResponseFailure(result.cause)
                }
            }

            override fun parse(
                headers: Map<String, String>,
                stream: InputStream,
                details: MapiRequestDetails,
            ): RemoteActionResponse {
                addLocalContext(
                    jsonParser = parser,
                    document = document,
                    query = query,
                    headers = headers,
                    logContextId = logContextId,
                    requestId = details.xRequestId,
                )
                return when (val result = parser.decodeFromStream(stream)) {
                    is ParsingResult.Success -> result.result
                    is ParsingResult.Fail -> ResponseFailure(result.cause)
                }
            }
        }
    }

    /**
     * Only Feedback parsers are exposed. If no logContextId is passed, LogContext is registered
     * with null.
     */
    fun createFeedbackParser(
        query: ActionQuery,
        document: Document,
        logContextId: String? = null,
    ): ResponseStreamParser = createParser<Feedback>(query, document, logContextId)
}
