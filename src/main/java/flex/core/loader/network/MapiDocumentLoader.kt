package flex.core.loader.network

import app.map.MapValueConverter
import flex.core.model.Document
import flex.document.data.provider.DocumentDataProvider
import flex.core.model.OpaqueData
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery
import flex.loader.DocumentFetchError
import flex.loader.DocumentFetchOrigin
import flex.loader.DocumentFetchOutput
import flex.loader.DocumentFetchResult
import flex.loader.DocumentLifetime
import flex.loader.DocumentLoader
import flex.loader.DocumentResponse
import flex.loader.PortionFetchOutput
import flex.loader.PortionParams
import flex.network.cache.Decoded
import flex.network.cache.NetworkCaching
import flex.network.cache.model.Headers
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.model.RequestResponseNetworkDataModel
import flex.network.cache.parsing.extractFreshTimeInterval
import flex.network.cache.parsing.extractScreenIsBroken
import flex.network.cache.parsing.extractStaleIfError
import flex.parser.JsonParser
import flex.parser.ParsingResult
import flex.tag.TagRegistry
import java.io.IOException
import java.io.InputStream
import kotlinx.serialization.json.JsonObject

/**
 * Loads documents from the pay API (`flex/document/<path>`) through [caching]: a response is kept
 * as its `document-cache-control` header says (see NetworkCaching), and a fresh cached document is
 * given when the cache may be used and no refresh is asked for; skipDocumentCache neither reads nor
 * keeps it. A failed request or a response that does not parse gives a DocumentFetchError. A
 * document's request sends back, as "data", what the document data providers give for the document
 * shown (the offline document), and the fields the payload extenders add for it. A portion is loaded the same way, with the portion's params and body
 * added to the document's query, and is not cached. A prefetch runs through PrefetchStore: a fetch of
 * its query while it runs waits for it, and the first after it takes its result.
 */
class MapiDocumentLoader(
    private val parser: JsonParser<DocumentResponse>,
    private val clock: () -> Long = System::currentTimeMillis,
    private val documentDataProviders: List<DocumentDataProvider> = emptyList(),
    private val caching: NetworkCaching = NetworkCaching.Disabled,
    private val payloadExtenders: List<PayloadExtender> = emptyList(),
) : DocumentLoader {

    override suspend fun fetchDocument(
        query: DocumentQuery,
        offlineDocument: Document?,
        refreshDocument: Boolean,
        useDocumentCache: Boolean,
        skipDocumentCache: Boolean,
        registry: TagRegistry,
    ): DocumentFetchOutput = PrefetchStore.pool(query, refreshDocument, strict = true, registry)
        ?: fetch(query, offlineDocument, refreshDocument, useDocumentCache, skipDocumentCache, registry)

    private fun fetch(
        query: DocumentQuery,
        offlineDocument: Document?,
        refreshDocument: Boolean,
        useDocumentCache: Boolean,
        skipDocumentCache: Boolean,
        registry: TagRegistry,
    ): DocumentFetchOutput {
        val model = RequestNetworkDataModel(query.path, query.params)
        if (useDocumentCache && !refreshDocument && !skipDocumentCache) {
            val cached = caching.load(model) { decode(it, emptyMap()).let { decoded -> (decoded as? Decoded.Success)?.result } }
            if (cached != null && cached.isFresh) {
                registry.addTag(TagRegistry.FROM_CACHE)
                return cached.value.copy(origin = DocumentFetchOrigin.Cache)
            }
        }
        // What the data providers give for the document shown goes with the request, as "data".
        val data = documentDataProviders.mapNotNull { provider -> provider.provide(offlineDocument).let { (key, value) -> value?.let { key to it } } }.toMap()
        val extra = offlineDocument?.let { document -> payloadExtenders.fold(emptyMap<String, Any>()) { fields, extender -> fields + extender.formatExtraPayload(document) } }.orEmpty()
        val body = query.body.orEmpty() + extra + (if (data.isEmpty()) emptyMap() else mapOf("data" to data))
        return load(if (body.isEmpty()) query else query.copy(body = body), if (skipDocumentCache) NetworkCaching.Disabled else caching).also {
            if (it is DocumentFetchResult) registry.addTag(TagRegistry.FROM_NETWORK)
        }
    }

    override suspend fun fetchPortion(
        portionPath: DocumentQuery,
        portionParams: PortionParams,
        data: OpaqueData,
        patchParams: PatchParams?,
    ): PortionFetchOutput {
        // The portion's query and body go with the document's; the document's opaque data goes back as "data".
        val body = portionPath.body.orEmpty() + portionParams.body + (if (data.json.isEmpty()) emptyMap() else mapOf("data" to data.json))
        return load(portionPath.copy(params = portionPath.params + portionParams.query, body = body.takeIf { it.isNotEmpty() }), NetworkCaching.Disabled)
    }

    override suspend fun prefetchDocument(
        query: DocumentQuery,
        refreshDocument: Boolean,
        useDocumentCache: Boolean,
        skipDocumentCache: Boolean,
        registry: TagRegistry,
    ): DocumentFetchOutput = PrefetchStore.execute(query, refreshDocument, registry) {
        fetch(query, null, refreshDocument, useDocumentCache, skipDocumentCache, registry)
    }

    private fun load(query: DocumentQuery, caching: NetworkCaching): DocumentFetchOutput {
        val response = try {
            MapiClient.request("flex/document/${query.path.trimStart('/')}", query.params, query.body?.let { MapValueConverter.toJsonElement(it) as JsonObject })
        } catch (e: IOException) {
            return DocumentFetchError(e)
        }
        if (response.code !in 200..299) {
            return DocumentFetchError(IOException("HTTP ${response.code} for ${query.path}: ${String(response.body)}"))
        }
        val model = RequestResponseNetworkDataModel(query.path, query.params, Headers(response.headers))
        return when (val decoded = caching.save(model, false, response.body.inputStream()) { decode(it, response.headers) }) {
            is Decoded.Success -> decoded.result
            is Decoded.Fail -> DocumentFetchError(decoded.failure)
        }
    }

    /** The document a response holds, fresh for the fresh time its cache-control header gives (from now), broken as its header says. */
    private fun decode(stream: InputStream, headers: Map<String, String>): Decoded<DocumentFetchResult, Throwable> =
        when (val parsed = parser.decodeFromStream(stream)) {
            is ParsingResult.Success -> Decoded.Success(
                DocumentFetchResult(
                    document = parsed.result.document,
                    origin = DocumentFetchOrigin.Network,
                    redirect = parsed.result.redirect,
                    lifetime = DocumentLifetime(extractFreshTimeInterval(Headers(headers))?.let { clock() + it }),
                    staleIfError = extractStaleIfError(Headers(headers)),
                    screenIsBroken = extractScreenIsBroken(Headers(headers)),
                )
            )
            is ParsingResult.Fail -> Decoded.Fail(parsed.cause)
        }
}
