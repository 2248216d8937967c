package org.koin.generated.DefaultKy

internal object KoinInstanceSupplierC : () -> InternalConfigStorage {
    /**
     * Asks SidSdkInitializer for the service on every call; nothing is cached here.
     */
    override operator fun invoke(): InternalConfigStorage = SidSdkInitializer.getSdkService(InternalConfigStorage::class)
}
