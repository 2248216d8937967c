package org.koin.generated.DefaultKy

/**
 * Each invoke asks SidSdkInitializer for the CoroutineScopeHolder service, returned untyped.
 */
object CoroutineScopesFactory : Function0<Any?> {
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(CoroutineScopeHolder::class)
}
