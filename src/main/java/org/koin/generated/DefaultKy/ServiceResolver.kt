package org.koin.generated.DefaultKy

object ServiceResolver : () -> Any? {
    /**
     * Looks up ScopeProvider on each invocation, with no caching here.
     */
    override fun invoke(): Any? = DependencyResolver.get(ScopeProvider::class)
}
