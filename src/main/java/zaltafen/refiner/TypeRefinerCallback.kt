/*
 * Callback that invalidates the held module resolver whenever it is invoked with a
 * KotlinTypeRefiner and returns null; the resolver context, module info list and enabled flag are
 * accepted but not stored.
 */
package zaltafen.refiner

import storage.StorageManager
import types.KotlinTypeRefiner

class TypeRefinerCallback(
    kotlinTypeRefiner: ResolverContext,
    val moduleWithEnvironment: ModuleResolver,
    tmpModuleInfos: List<*>,
    enabled: Boolean
) : (KotlinTypeRefiner) -> Any? {

    // Same callback as the primary constructor; the storage argument is not kept.
    constructor(
        storage: StorageManager,
        kotlinTypeRefiner: ResolverContext,
        moduleWithEnvironment: ModuleResolver,
        tmpModuleInfos: List<*>,
        enabled: Boolean
    ) : this(kotlinTypeRefiner, moduleWithEnvironment, tmpModuleInfos, enabled)

    /**
     * The refiner argument is ignored, and every call invalidates again.
     */
    override fun invoke(resolver: KotlinTypeRefiner): Any? {
        moduleWithEnvironment.invalidate()
        return null
    }
}
