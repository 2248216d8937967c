package org.koin.generated.DefaultKy

public object SessionProvider : () -> AuthSess {
    override fun invoke(): AuthSess {
        // Nothing is held here; every call goes back to the registry for AuthSess.
        return SidSdkInitializer.getSdkService(AuthSess::class)
    }
}
