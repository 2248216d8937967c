package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0 as a_2

object SecondServiceProvider : a_2<Any?> {

    /**
     * Resolves the same AnalyticsReporter class as FirstServiceProvider.
     */
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(AnalyticsReporter::class)
}
