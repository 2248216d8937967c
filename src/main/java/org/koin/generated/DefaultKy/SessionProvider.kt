package org.koin.generated.DefaultKy

public object SessionProvider : () -> AuthSess {
    override fun invoke(): AuthSess {
        // Nothing is held here; every call goes back to DependencyResolver for AuthSess.
        return DependencyResolver.resolve(AuthSess::class)
    }
}
