/*
 * Each invoke asks SidSdkInitializer for the SidLoginBlockedReporter service, returned untyped.
 */
package org.koin.generated.DefaultKy

object AuthRepositoryFactory : Function0<Any?> {
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(SidLoginBlockedReporter::class)
}
