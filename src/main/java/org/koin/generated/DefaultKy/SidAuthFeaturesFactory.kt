package org.koin.generated.DefaultKy

/**
 * Each invoke asks SidSdkInitializer for the AuthUseCases service, returned untyped.
 */
object SidAuthFeaturesFactory : Function0<Any?> {
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(AuthUseCases::class)
}
