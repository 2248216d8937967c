/*
 * Sends each content to the factory registered for its exact runtime class. Unless caching is off
 * globally or for that class, it reuses one controller per engine context and content class.
 */
package flex.engine.ui.content

import flex.core.model.Content
import flex.engine.EngineContext

import kotlin.reflect.KClass

class ContentControllerAdapter(
    private val classToControllerProvider: Map<KClass<*>, ContentControllerFactory>,
    private val enableContentControllerCache: Boolean = true,
    private val typesExcludedFromCaching: List<KClass<out Content>> = emptyList(),
) : ContentControllerFactory {

    private val cache = mutableMapOf<CacheKey, ContentController>()

    /**
     * On a cache miss or with caching off, it falls through to getAndCache, which throws
     * IllegalArgumentException for unregistered classes.
     */
    override fun get(context: EngineContext, content: Content): ContentController = (if (isCachingEnabled(content)) this else null)
        ?.getCached(context, content)
        ?: getAndCache(context, content)

    /**
     * Removing the entry makes the next get build a new controller.
     */
    override fun dispose(engineContext: EngineContext, content: Content) {
        val contentType = content::class
        cache.remove(CacheKey(engineContext, contentType))
    }

    private fun getAndCache(context: EngineContext, content: Content) = classToControllerProvider[content::class]
        ?.get(context, content)
        ?.also {
            if (isCachingEnabled(content)) {
                cache[CacheKey(context, content::class)] = it
            }
        }
        ?: throw IllegalArgumentException("Not supported content type ${content::class.simpleName}")

    private fun getCached(context: EngineContext, content: Content) = cache[CacheKey(context, content::class)]

    /**
     * Exclusion matches exact classes only.
     */
    private fun isCachingEnabled(content: Content) = enableContentControllerCache && content::class !in typesExcludedFromCaching

    /**
     * Two contents of one class in an equal context share a cached controller.
     */
    data class CacheKey(private val context: EngineContext, private val contentType: KClass<out Content>)
}
