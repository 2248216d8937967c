/*
 * Wraps response parsers used for document loading. One wrapper counts the bytes the wrapped
 * parser reads and reports decoding start and end to an optional velocity monitor. Another turns a
 * parsing result into a fetch output, using freshness, stale-if-error and broken-screen values
 * read from the response headers. A third hands a parser to the generic caching wrapper. In the
 * monitoring and header wrappers, both parse overloads go through one private helper that takes
 * the actual parse as a lambda, so the extra work surrounds whichever overload the caller uses.
 */
package flex.core.loader.network

import flex.core.model.HasShared
import flex.core.model.PatchParams
import flex.core.model.SharedData
import flex.core.velocity.common.DecodingInfo
import flex.core.velocity.common.DecodingVelocityMonitoring
import flex.feature.velocity.shared.VelocityInfoSharedData
import flex.loader.DocumentFetchError
import flex.loader.DocumentFetchOrigin
import flex.loader.DocumentFetchOutput
import flex.loader.DocumentFetchResult
import flex.loader.DocumentLifetime
import flex.loader.DocumentResponse
import flex.network.cache.NetworkCaching
import flex.network.cache.model.Headers
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.parsing.extractFreshTimeInterval
import flex.network.cache.parsing.extractScreenIsBroken
import flex.network.cache.parsing.extractStaleIfError
import flex.parser.ParsingResult
import mapi.MapiRequest
import network.mapi.model.MapiRequestDetails
import mapi.MapiRequestDetailsBuilder
import mapiparser.ResponseParser
import java.io.InputStream
import java.util.UUID

/**
 * Request parameter whose first list element is reported as the page symbol for pages after the
 * first.
 */
private const val PAGE_TOKEN = "pageToken"
/**
 * Extras key holding the builder's preload flag, stored as "true" or "false".
 */
private const val IS_PRELOADED = "isPreload"

/**
 * Every parse, with or without request details, is measured; isFirstPage makes the page symbol
 * "first" instead of the request's page token.
 */
fun <T> withVelocityMonitoring(
    parser: ResponseParser<T>,
    request: MapiRequest,
    decodingVelocityMonitoring: DecodingVelocityMonitoring?,
    requestDetailsBuilder: MapiRequestDetailsBuilder,
    isFirstPage: Boolean
): ResponseParser<T> = object : ResponseParser<T> {
    override fun parse(headers: Map<String, String>, body: InputStream): T {
        return withVelocityMonitoring(
            headers = headers,
            body = body,
            request = request,
            monitoring = decodingVelocityMonitoring,
            requestDetailsBuilder = requestDetailsBuilder,
            isFirstPage = isFirstPage,
        ) {
            parser.parse(headers, it)
        }
    }

    override fun parse(headers: Map<String, String>, body: InputStream, details: MapiRequestDetails): T {
        return withVelocityMonitoring(
            headers = headers,
            body = body,
            request = request,
            monitoring = decodingVelocityMonitoring,
            requestDetailsBuilder = requestDetailsBuilder,
            isFirstPage = isFirstPage,
        ) {
            parser.parse(headers, it, details)
        }
    }
}

/**
 * Same wrapper with isFirstPage false, so the page symbol comes from the page token and is null
 * when the request has none.
 */
fun <T> withVelocityMonitoring(
    parser: ResponseParser<T>,
    request: MapiRequest,
    decodingVelocityMonitoring: DecodingVelocityMonitoring?,
    requestDetailsBuilder: MapiRequestDetailsBuilder
): ResponseParser<T> = withVelocityMonitoring(
    parser = parser,
    request = request,
    decodingVelocityMonitoring = decodingVelocityMonitoring,
    requestDetailsBuilder = requestDetailsBuilder,
    isFirstPage = false
)

/**
 * Shared data is taken from the result inside a ParsingResult.Success, or from the parsed object
 * itself otherwise. If neither implements HasShared, as with a Fail result, null is passed to
 * getVelocityContext.
 */
private fun <T> getClientAdditionalFromShared(
    monitoring: DecodingVelocityMonitoring,
    parsedResponse: T?,
): Map<String, String> {
    val shared = if (parsedResponse is ParsingResult.Success<*>) {
        (parsedResponse.result as? HasShared)?.sharedData
    } else {
        (parsedResponse as? HasShared)?.sharedData
    }
    return monitoring.getVelocityContext(shared)
}

// Reports the start and the end of decoding to the monitoring around the parse done by the supplier.
private fun <T> withVelocityMonitoring(
    headers: Map<String, String>,
    body: InputStream,
    request: MapiRequest,
    monitoring: DecodingVelocityMonitoring?,
    requestDetailsBuilder: MapiRequestDetailsBuilder,
    isFirstPage: Boolean,
    supplier: (InputStream) -> T
): T {
    // A new id for each parse pairs the start and end calls in the monitor, so overlapping decodes
    // of the same URL stay distinct.
    val id = UUID.randomUUID().toString()
    // The parser reads through this counter, so bytesRead is what the parser actually consumed,
    // not necessarily the whole body.
    val resultInputStream = DocumentService.CountingInputStream(body)

    monitoring?.startDecodingDocument(
        url = request.url,
        id = id
    )

    // The end is reported only when the supplier returns; if parsing throws, the exception
    // propagates and no end call is made for this id.
    return supplier(resultInputStream).also { parsedResponse ->
        monitoring?.run {
                endDecodingDocument(
                    url = request.url,
                    decodingInfo = DecodingInfo(
                        bytesRead = resultInputStream.bytesRead,
                        pageSymbol = if (isFirstPage) "first" else getPageToken(request),
                        extras = requestDetailsBuilder.build().run {
                            // Later puts overwrite earlier keys: additional can replace reqId, the
                            // shared-data context can replace either, and the preload flag is
                            // always written last.
                            buildMap {
                                put("reqId", xRequestId)
                                putAll(additional)
                                putAll(getClientAdditionalFromShared(monitoring, parsedResponse))
                                put(IS_PRELOADED, requestDetailsBuilder.isPreload.toString())
                            }
                        },
                    ),
                    id = id
                )
        }
    }
}

fun getPageToken(request: MapiRequest): String? {

    // Gives null when the parameter is missing or its list is empty; a value that is not a list,
    // or a non-string first element, makes the cast throw.
    return (request.params[PAGE_TOKEN] as List<*>?)?.firstOrNull() as String?

}

/**
 * Success becomes a DocumentFetchResult carrying the given lifetime and flags; Fail becomes a
 * DocumentFetchError with its cause, and the lifetime and flags are dropped.
 */
fun ParsingResult<DocumentResponse>.toDocumentFetchOutput(
    lifetime: DocumentLifetime,
    staleIfError: Boolean,
    screenIsBroken: Boolean = false
): DocumentFetchOutput = when (this) {
    is ParsingResult.Success -> DocumentFetchResult(
        docResponse = result,
        lifeTime = lifetime,
        staleIfError = staleIfError,
        screenIsBroken = screenIsBroken
    )
    is ParsingResult.Fail -> DocumentFetchError(error = cause)
}

/**
 * Uses DocumentResultCachingWrapper as the wrapper for the generic caching; params defaults to
 * null.
 */
fun withResultCaching(
    parser: ResponseParser<DocumentFetchOutput>,
    caching: NetworkCaching,
    model: RequestNetworkDataModel,
    isCacheable: Boolean,
    params: PatchParams? = null
): ResponseParser<DocumentFetchOutput> = withCaching(
    parser = parser,
    caching = caching,
    model = model,
    isCacheable = isCacheable,
    wrapper = DocumentResultCachingWrapper,
    params = params
)

/**
 * Adapts a parser of ParsingResult into one producing DocumentFetchOutput, re-reading caching
 * metadata from the headers on every parse.
 */
internal fun withMetadataFromHeaders(
    parser: ResponseParser<ParsingResult<DocumentResponse>>,
) : ResponseParser<DocumentFetchOutput> = object : ResponseParser<DocumentFetchOutput> {
    override fun parse(headers: Map<String, String>, body: InputStream): DocumentFetchOutput =
        withMetadataFromHeaders(parser, headers, body) {
            parser.parse(headers, body)
        }

    override fun parse(headers: Map<String, String>, body: InputStream, details: MapiRequestDetails): DocumentFetchOutput {
        return withMetadataFromHeaders(parser, headers, body) {
            parser.parse(headers, body, details)
        }
    }
}

private fun withMetadataFromHeaders(
    parser: ResponseParser<ParsingResult<DocumentResponse>>,
    headers: Map<String, String>,
    body: InputStream,
    supplier: () -> ParsingResult<DocumentResponse>
): DocumentFetchOutput {
    // Expiry is absolute: the fresh interval is added to the current time in milliseconds, so an
    // interval of 60000 read at clock 1000 gives 61000; with no interval, expires stays null.
    val expires = extractFreshTimeInterval(Headers(headers))?.let {
        System.currentTimeMillis() + it
    }
    // All three header values are read before the supplier runs, so the expiry is counted from
    // before parsing starts.
    val staleIfError = extractStaleIfError(Headers(headers))
    val screenIsBroken = extractScreenIsBroken(Headers(headers))
    return supplier().toDocumentFetchOutput(
        lifetime = DocumentLifetime(expires = expires),
        staleIfError = staleIfError,
        screenIsBroken = screenIsBroken
    )
}

/**
 * On success, a new result is built whose document's shared data also holds sourceType set to the
 * origin's value, keeping requestId and skippedErrors; Fail is returned as it is.
 */
fun ParsingResult<DocumentResponse>.withSourceType(
    origin: DocumentFetchOrigin
) : ParsingResult<DocumentResponse> = when (this) {
    is ParsingResult.Success -> {
        val sharedData = VelocityInfoSharedData(
            mapOf("sourceType" to origin.value)
        )
        ParsingResult.Success(
            result = result.copy(
                document = result.document.copy(
                    shared = result.document.shared.merge(
                        SharedData.create(listOf(sharedData))
                    )
                )
            ),
            requestId = requestId,
            skippedErrors = skippedErrors
        )
    }
    is ParsingResult.Fail -> this
}
