package org.koin.generated.DefaultKy

object LazyServiceLookupFour : () -> Any {
    override fun invoke(): Any {
        // Asks the SDK for SdkCoreService on every call; nothing cached here.
        return SidSdkInitializer.getSdkService(SdkCoreService::class)
    }
}
