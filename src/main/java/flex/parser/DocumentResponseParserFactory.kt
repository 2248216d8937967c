/*
 * Creates ResponseParsers that decode a document response stream into a ParsingResult. Every
 * parser uses one lazily built JsonParser.JsonParserFactory, taken from the DocumentJsonProvider
 * with a DocumentResponse parser added. Each parse call registers the document, query, request id
 * and log context in the JSON parser's parsing context, then decodes the body. Both steps run
 * while holding that context's lock, so a concurrent parse on the same parser cannot register its
 * own values between them.
 */
package flex.parser

import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.core.velocity.common.DecodingVelocityMonitoring
import flex.loader.DocumentResponse
import flex.parser.document.DocumentResponseParser
import java.io.InputStream
import network.mapi.model.MapiRequestDetails
import response.ResponseParser
import scope.LogContext
import scope.RequestIdContext
import kotlin.Deprecated

/**
 * The provider function is called once, when json is first used.
 */
internal class DocumentResponseParserFactory(
    private val documentJsonProviderProvider: () -> DocumentJsonProvider,
    private val decodingVelocityMonitoring: DecodingVelocityMonitoring,
) {

    @Deprecated("")
    constructor(
        documentJsonProvider: DocumentJsonProvider,
        decodingVelocityMonitoring: DecodingVelocityMonitoring,
    ) : this({ documentJsonProvider }, decodingVelocityMonitoring)

    /**
     * The Lazy is resolved only when json is first used, not at construction.
     */
    constructor(
        documentJsonProvider: Lazy<DocumentJsonProvider>,
        decodingVelocityMonitoring: DecodingVelocityMonitoring,
    ) : this({ documentJsonProvider.value }, decodingVelocityMonitoring)

    /**
     * Built on first use and kept for the life of this factory. DocumentResponseParser is
     * registered through the caller block; it takes no monitor (the sections report their decoding).
     */
    private val json: JsonParser.JsonParserFactory by lazy {
        documentJsonProviderProvider().jsonParserFactory {
            contextual(DocumentResponse::class, DocumentResponseParser())
        }
    }

    fun createDocumentParser(
        query: DocumentQuery,
        document: Document? = null,
        logContextId: String? = null,
    ): ResponseParser<ParsingResult<DocumentResponse>> {
        return createParser<DocumentResponse>(query, document, logContextId)
    }

    /**
     * One JsonParser is created per call, and both parse overloads of the returned object share
     * it.
     */
    private inline fun <reified R : Any> createParser(query: DocumentQuery, document: Document?, logContextId: String?): ResponseParser<ParsingResult<R>> {
        val jsonParser = json.create<R>()

        return object : ResponseParser<ParsingResult<R>> {

            override fun parse(
                headers: Map<String, String>,
                body: InputStream
            ): ParsingResult<R> {
                synchronized(jsonParser.parsingContext) {
                    jsonParser.addLocalContext(document, query, headers, logContextId)
                    return jsonParser.decodeFromStream(body)
                }
            }

            override fun parse(
                headers: Map<String, String>,
                body: InputStream,
                requestDetails: MapiRequestDetails
            ): ParsingResult<R> {
                synchronized(jsonParser.parsingContext) {
                    // The request id from requestDetails is passed explicitly, so it takes
                    // precedence over the request-id header.
                    jsonParser.addLocalContext(document, query, headers, logContextId, requestDetails.xRequestId)
                    return jsonParser.decodeFromStream(body)
                }
            }
        }

    }

    internal fun <T> JsonParser<T>.addLocalContext(
        document: Document?,
        query: DocumentQuery,
        headers: Map<String, String>,
        logContextId: String?,
        requestId: String? = null,
    ) {
        // With requestId null, the id is read from the exact header key x-market-req-id and
        // becomes null if that header is absent. For example, with requestId "abc" the header is
        // ignored.
        parsingContext.registerInstances(
            DocumentParserContext(document),
            DocumentQueryParserContext(query),
            RequestIdContext(requestId ?: headers["x-market-req-id"]),
            LogContext(logContextId),
        )
    }
}
