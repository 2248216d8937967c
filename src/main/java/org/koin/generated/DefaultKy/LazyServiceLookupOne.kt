/*
 * Fetches the AuthSessionHolder service from SidSdkInitializer each time it is invoked.
 */
package org.koin.generated.DefaultKy

object LazyServiceLookupOne : () -> Any {
    override fun invoke(): Any {
        return SidSdkInitializer.getSdkService(AuthSessionHolder::class)
    }
}
