package org.koin.generated.DefaultKy

import android.app.Application
import android.content.Context
import kotlin.reflect.KClass

/**
 * The SDK's service registry. initialize registers the application and its context once; each
 * service is built on its first lookup and the same instance is handed out afterwards.
 */
object SidSdkInitializer {
    private val definitions = HashMap<KClass<*>, Lazy<Any>>()

    @Synchronized
    fun initialize(application: Application, context: Context) {
        if (definitions.isNotEmpty()) return
        definitions[Application::class] = lazyOf(application)
        definitions[Context::class] = lazyOf(context)
        definitions[CoroutineScopeHolder::class] = lazy { CoroutineScopesCore() }
        definitions[AuthSessionHolder::class] = lazy { AuthSession2(dependency(CoroutineScopeHolder::class)) }
        definitions[AuthSession3::class] = lazy { AuthSession3(dependency(CoroutineScopeHolder::class)) }
    }

    /** A handle that looks the service of the given type up when it is first used. */
    private fun dependency(type: KClass<*>) = CoroutineScopes(lazy { getSdkService(type) })

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> getSdkService(type: KClass<T>): T {
        val definition = definitions[type]
            ?: error("SID: ${type.simpleName} is not registered, call SID.Initializer.initialize(application) first")
        return definition.value as T
    }
}
