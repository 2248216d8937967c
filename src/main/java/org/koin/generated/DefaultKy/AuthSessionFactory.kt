/*
 * Each invoke asks SidSdkInitializer for the AuthSession3 service, returned untyped.
 */
package org.koin.generated.DefaultKy

object AuthSessionFactory : Function0<Any?> {
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(AuthSession3::class)
}
