package org.koin.generated.DefaultKy

import Kn.a_2

/**
 * Resolves the AnalyticsReporter instance through SidSdkInitializer on every invoke.
 */
object SidLogFactory : a_2<Any?> {
    override fun invoke(): Any? {
        return SidSdkInitializer.sdkInstance(AnalyticsReporter::class)
    }
}
