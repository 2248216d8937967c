/*
 * Each invoke fetches the AnalyticsReporter service from SidSdkInitializer, typed as Any?.
 */
package org.koin.generated.DefaultKy

object SidLogFactory : () -> Any? {
    override fun invoke(): Any? {
        return SidSdkInitializer.getSdkService(AnalyticsReporter::class)
    }
}
