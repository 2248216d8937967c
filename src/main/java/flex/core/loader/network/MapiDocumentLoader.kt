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
import flex.parser.JsonParser
import flex.parser.ParsingResult
import flex.tag.TagRegistry
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject

/**
 * Loads documents from the pay API (`flex/document/<path>`) and keeps each one while the
 * server's Cache-Control max-age says it is fresh: a fresh cached document is given when the
 * cache may be used and no refresh is asked for. A failed request or a response that does not
 * parse gives a DocumentFetchError. A document's request sends back, as "data", what the document
 * data providers give for the document shown (the offline document). A portion is loaded the same way, with the portion's params and
 * body added to the document's query, and is not cached.
 */
class MapiDocumentLoader(
    private val parser: JsonParser<DocumentResponse>,
    private val clock: () -> Long = System::currentTimeMillis,
    private val documentDataProviders: List<DocumentDataProvider> = emptyList(),
) : DocumentLoader {

    private val cache = ConcurrentHashMap<DocumentQuery, DocumentFetchResult>()

    override suspend fun fetchDocument(
        query: DocumentQuery,
        offlineDocument: Document?,
        refreshDocument: Boolean,
        useDocumentCache: Boolean,
        skipDocumentCache: Boolean,
        registry: TagRegistry,
    ): DocumentFetchOutput {
        val cached = cache[query]?.takeIf { useDocumentCache && !refreshDocument && !skipDocumentCache && isFresh(it) }
        if (cached != null) {
            registry.addTag(TagRegistry.FROM_CACHE)
            return cached.copy(origin = DocumentFetchOrigin.Cache)
        }
        // What the data providers give for the document shown goes with the request, as "data".
        val data = documentDataProviders.mapNotNull { provider -> provider.provide(offlineDocument).let { (key, value) -> value?.let { key to it } } }.toMap()
        return load(if (data.isEmpty()) query else query.copy(body = query.body.orEmpty() + ("data" to data))).also {
            if (it is DocumentFetchResult) {
                registry.addTag(TagRegistry.FROM_NETWORK)
                if (!skipDocumentCache) cache[query] = it
            }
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
        return load(portionPath.copy(params = portionPath.params + portionParams.query, body = body.takeIf { it.isNotEmpty() }))
    }

    override suspend fun prefetchDocument(
        query: DocumentQuery,
        refreshDocument: Boolean,
        useDocumentCache: Boolean,
        skipDocumentCache: Boolean,
        registry: TagRegistry,
    ): DocumentFetchOutput = fetchDocument(query, null, refreshDocument, useDocumentCache, skipDocumentCache, registry)

    private fun isFresh(result: DocumentFetchResult): Boolean =
        result.lifetime.freshUntilTimestamp?.let { it > clock() } ?: false

    private fun load(query: DocumentQuery): DocumentFetchOutput {
        val response = try {
            MapiClient.request("flex/document/${query.path.trimStart('/')}", query.params, query.body?.let { MapValueConverter.toJsonElement(it) as JsonObject })
        } catch (e: IOException) {
            return DocumentFetchError(e)
        }
        if (response.code !in 200..299) {
            return DocumentFetchError(IOException("HTTP ${response.code} for ${query.path}: ${String(response.body)}"))
        }
        return when (val parsed = parser.decodeFromStream(response.body.inputStream())) {
            is ParsingResult.Success -> DocumentFetchResult(
                document = parsed.value.document,
                origin = DocumentFetchOrigin.Network,
                redirect = parsed.value.redirect,
                lifetime = lifetime(response.headers["cache-control"]),
            )
            is ParsingResult.Failure -> DocumentFetchError(parsed.error)
        }
    }

    /** Fresh for max-age seconds from now; without max-age the lifetime is unknown (not cached for reuse). */
    private fun lifetime(cacheControl: String?): DocumentLifetime {
        val maxAge = cacheControl?.split(',')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("max-age=") }?.removePrefix("max-age=")?.toLongOrNull()
            ?: return DocumentLifetime.Unspecified
        return DocumentLifetime(clock() + maxAge * 1000)
    }
}
