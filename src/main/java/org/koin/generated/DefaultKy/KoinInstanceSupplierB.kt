/*
 * Function object that fetches AuthSession3 from SidSdkInitializer on every call.
 */
package org.koin.generated.DefaultKy

internal object KoinInstanceSupplierB : () -> AuthSession3 {
    override operator fun invoke(): AuthSession3 = SidSdkInitializer.getSdkService(AuthSession3::class)
}
