/*
 * Wraps a MapiParser so every parse routes the response body through NetworkCaching.save instead
 * of parsing it directly. Both public overloads funnel into one private parse that builds a
 * response model, wraps the delegate's parsing in the ResultCachingWrapper, and unwraps the cached
 * Decoded result back into T.
 */
package flex.core.loader.network

import flex.core.model.PatchParams
import flex.network.cache.Decoded
import flex.network.cache.NetworkCaching
import flex.network.cache.model.Headers
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.model.RequestResponseNetworkDataModel
import network.mapi.model.MapiRequestDetails
import parser.MapiParser
import java.io.InputStream

// Decorates a MapiParser so that responses go through NetworkCaching before being parsed.
private class CachingMapiParserDecorator<T, F>(
    private val caching: NetworkCaching,
    private val requestNetworkDataModel: RequestNetworkDataModel,
    private val saveForNextUse: Boolean,
    private val resultCachingWrapper: ResultCachingWrapper<T, F>,
    private val wrapee: MapiParser,
    private val patchParams: PatchParams?,
) : MapiParser {

    /**
     * Overload without request details; the delegate is called on the stream the cache supplies.
     */
    override fun parse(
        responseHeaders: Map<String, String>,
        body: InputStream,
    ): T = parse(responseHeaders, body) { wrapee.parse(responseHeaders, it) }

    /**
     * Same flow as the overload above, but forwards details to the delegate.
     */
    override fun parse(
        responseHeaders: Map<String, String>,
        body: InputStream,
        details: MapiRequestDetails,
    ): T = parse(responseHeaders, body) { wrapee.parse(responseHeaders, it, details) }

    private fun parse(
        responseHeaders: Map<String, String>,
        body: InputStream,
        bodyParser: BodyParser<T>,
    ): T {
        // The response model combines the request's path and query items with the response headers
        // and optional patch params.
        val responseNetworkDataModel = requestNetworkDataModel.toResponseNetworkDataModel(
            responseHeaders.let(::Headers),
            patchParams,
        )

        // The cache hands its own stream to the parser, so the lambda parameter is parsed, not the original body.
        val wrappedBodyParser: BodyParser<Decoded<F>> = {
            resultCachingWrapper.wrap { bodyParser(it) }
        }

        // saveForNextUse is passed through unchanged; its effect is decided inside NetworkCaching.
        val decoded: Decoded<F> = caching.save(
            responseNetworkDataModel,
            saveForNextUse,
            body,
            wrappedBodyParser,
        )

        // The same wrapper that produced Decoded<F> turns it back into T, so wrap and unwrap must
        // agree on F.
        return resultCachingWrapper.unwrap(decoded)
    }
}

private fun RequestNetworkDataModel.toResponseNetworkDataModel(
    responseHeaders: Headers,
    patchParams: PatchParams?,
): RequestResponseNetworkDataModel = RequestResponseNetworkDataModel(
    path,
    queryItems,
    responseHeaders,
    patchParams,
)

/**
 * Only entry point for building the decorator; when no wrapper is given a
 * DefaultResultCachingWrapper is used, and patchParams defaults to null.
 */
fun <T> MapiParser.withCaching(
    caching: NetworkCaching,
    networkDataModel: RequestNetworkDataModel,
    saveForNextUse: Boolean,
    resultCachingWrapper: ResultCachingWrapper<T, *> = DefaultResultCachingWrapper(),
    patchParams: PatchParams? = null
): MapiParser = CachingMapiParserDecorator(
    caching = caching,
    requestNetworkDataModel = networkDataModel,
    saveForNextUse = saveForNextUse,
    resultCachingWrapper = resultCachingWrapper,
    wrapee = this,
    patchParams = patchParams,
)
