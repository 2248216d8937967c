/*
 * On each call, returns whatever SidSdkInitializer.getSdkService yields for AuthSession3.
 */
package org.koin.generated.DefaultKy

object ResolvedFactory : Function0<Any?> {
    override fun invoke(): Any? =
        SidSdkInitializer.getSdkService(AuthSession3::class)
}
