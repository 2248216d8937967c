/*
 * Routes each scaffold to the factory registered for its exact runtime class, and can cache the
 * resulting controller per engine context and scaffold class. Both get overloads do the same steps
 * in order: reject a debug scaffold unless enabled, return a cached hit if caching applies,
 * otherwise build through getAndCache.
 */
package flex.engine.ui.scaffold

import flex.core.model.Scaffold
import flex.debug.scaffold.DebugScaffold
import flex.engine.EngineContext
import flex.engine.event.tracker.DocumentEventSender
import kotlin.reflect.KClass

class ScaffoldControllerAdapter(
  private val classToControllerProvider: Map<KClass<*>, ScaffoldControllerFactory>,
  private val enableScaffoldControllerCache: Boolean = true,
  private val typesExcludedFromCaching: List<KClass<*>> = emptyList(),
  private val isDebugScaffoldEnabled: Boolean = false
) : ScaffoldControllerFactory {
  /**
   * Data class equality means two scaffold instances of the same class under an equal context
   * share one cache entry.
   */
  data class CacheKey(private val context: EngineContext, private val contentType: KClass<*>)

  private val cache = LinkedHashMap<CacheKey, ScaffoldController>()

  private fun getAndCache(
    context: EngineContext,
    scaffold: Scaffold,
    eventSender: DocumentEventSender?,
  ): ScaffoldController {
    /**
     * A null eventSender falls back to the factory's two-argument get.
     */
    val controller = if (eventSender != null) {
      classToControllerProvider[scaffold::class]?.get(context, scaffold, eventSender)
    } else {
      classToControllerProvider[scaffold::class]?.get(context, scaffold)
    }

    /**
     * Throws IllegalArgumentException when no factory is registered for the class or the factory
     * returns null.
     */
    requireNotNull(controller) { "Not supported scaffold type ${scaffold::class.qualifiedName}" }

    if (enableScaffoldControllerCache) {
      val areTypesExcludedFromCaching = typesExcludedFromCaching.any { it == scaffold::class }
      // Excluded types are returned without being stored, so each request for them reaches the
      // factory again.
      if (areTypesExcludedFromCaching) return controller
      val key = CacheKey(context, scaffold::class)
      cache[key] = controller
    }
    return controller
  }

  private fun getCached(context: EngineContext, scaffold: Scaffold): ScaffoldController? {
    val key = CacheKey(context, scaffold::class)
    val controller = cache[key]
    return controller
  }

  private fun isCachingEnabled(scaffold: Scaffold): Boolean {
    return if (enableScaffoldControllerCache) {
      val areTypesExcludedFromCaching = typesExcludedFromCaching.any { it == scaffold::class }
      !areTypesExcludedFromCaching
    } else false
  }

  override fun get(context: EngineContext, scaffold: Scaffold): ScaffoldController? {
    // Debug scaffolds yield null here unless enabled, before any cache lookup.
    if (scaffold is DebugScaffold && !isDebugScaffoldEnabled) return null

    if (isCachingEnabled(scaffold)) {
      val controller = getCached(context, scaffold)
      if (controller != null) return controller
    }

    return getAndCache(context, scaffold, null)
  }

  override fun get(
    context: EngineContext,
    scaffold: Scaffold,
    eventSender: DocumentEventSender?,
  ): ScaffoldController? {
    if (scaffold is DebugScaffold && !isDebugScaffoldEnabled) return null

    if (isCachingEnabled(scaffold)) {
      val controller = getCached(context, scaffold)
      // A cached hit is returned as is, so a new eventSender never reaches an already cached
      // controller.
      if (controller != null) return controller
    }

    return getAndCache(
      context, scaffold,
      eventSender
    )
  }

}
