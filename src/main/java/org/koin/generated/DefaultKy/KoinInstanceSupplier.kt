/*
 * Function object that fetches InitUseCases from SidSdkInitializer on every call.
 */
package org.koin.generated.DefaultKy

internal object KoinInstanceSupplier : () -> InitUseCases {
    override operator fun invoke(): InitUseCases = SidSdkInitializer.getSdkService(InitUseCases::class)
}
