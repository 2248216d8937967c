/*
 * Returns SidSdkInitializer's SDK service for the AnalyticsReporter class on each invocation.
 */
package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0

object AltServiceClassProvider : Function0<Any> {
    override fun invoke(): Any = SidSdkInitializer.getSdkService(AnalyticsReporter::class)
}
