package org.koin.generated.DefaultKy

public object ProviderFactory : () -> AuthFacade {
    override fun invoke(): AuthFacade {
        // Nothing is held here; every call goes back to the registry for AuthFacade.
        return SidSdkInitializer.getSdkService(AuthFacade::class)
    }
}
