/*
 * Fetches the MarkerThree service from SidSdkInitializer each time it is invoked.
 */
package org.koin.generated.DefaultKy

object LazyServiceLookupFive : () -> Any {
    override fun invoke(): Any {
        return SidSdkInitializer.getSdkService(MarkerThree::class)
    }
}
