/*
 * Returns the AuthUseCases instance from the SDK service lookup on each invoke.
 */
package org.koin.generated.DefaultKy

object ScopedServiceDefinition : () -> AuthUseCases {
    override fun invoke(): AuthUseCases =
        SidSdkInitializer.getSdkService(AuthUseCases::class)
}
