package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0 as a_2

/**
 * Resolves the AnalyticsReporter instance through SidSdkInitializer on every invoke.
 */
object SidLogFactory : a_2<Any?> {
    override fun invoke(): Any? {
        return SidSdkInitializer.sdkInstance(AnalyticsReporter::class)
    }
}
