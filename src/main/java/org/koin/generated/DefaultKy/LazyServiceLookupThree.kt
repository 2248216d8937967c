/*
 * Fetches the DebugLogSender service from SidSdkInitializer each time it is invoked.
 */
package org.koin.generated.DefaultKy

object LazyServiceLookupThree : () -> Any {
    override fun invoke(): Any {
        return SidSdkInitializer.getSdkService(DebugLogSender::class)
    }
}
