package org.koin.generated.DefaultKy

import Kn.a_2

object SecondServiceProvider : a_2 {

    /**
     * Resolves the same AnalyticsReporter class as FirstServiceProvider.
     */
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(AnalyticsReporter::class)
}
