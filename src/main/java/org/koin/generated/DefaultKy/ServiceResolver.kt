package org.koin.generated.DefaultKy

object ServiceResolver : () -> Any? {
    /**
     * Looks up the coroutine scopes (CoroutineScopeHolder) on each invocation, with no caching here.
     */
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(CoroutineScopeHolder::class)
}
