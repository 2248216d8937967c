/*
 * Function object that fetches ConfigStorage from SidSdkInitializer on every call.
 */
package org.koin.generated.DefaultKy

internal object KoinInstanceSupplierC : () -> ConfigStorage {
    override operator fun invoke(): ConfigStorage = SidSdkInitializer.getSdkService(ConfigStorage::class)
}
