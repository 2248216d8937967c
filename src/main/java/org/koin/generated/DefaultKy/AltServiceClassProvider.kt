package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0 as a_2

object AltServiceClassProvider : a_2<Any> {
    /**
     * Like ServiceClassProvider, but for AnalyticsReporter; looked up on every call.
     */
    override fun invoke(): Any = SidSdkInitializer.getSdkService(AnalyticsReporter::class)
}
