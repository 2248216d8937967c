/*
 * Fetches the AuthUseCases service from SidSdkInitializer each time it is invoked.
 */
package org.koin.generated.DefaultKy

object LazyServiceLookupTwo : () -> Any {
    override fun invoke(): Any {
        return SidSdkInitializer.getSdkService(AuthUseCases::class)
    }
}
