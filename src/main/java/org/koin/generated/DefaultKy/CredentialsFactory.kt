/*
 * Each invoke asks SidSdkInitializer for the MarkerThree service, returned untyped.
 */
package org.koin.generated.DefaultKy

object CredentialsFactory : Function0<Any?> {
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(MarkerThree::class)
}
