/*
 * Each invoke returns the AuthSessionHolder service registered with the SDK, and a single shared
 * instance is exposed for callers.
 */
package org.koin.generated.DefaultKy

class DependencyFactory : () -> Any? {
    override fun invoke(): Any? {
        return SidSdkInitializer.getSdkService(AuthSessionHolder::class)
    }

    companion object {
        @JvmField
        val instance: DependencyFactory = DependencyFactory()
    }
}
