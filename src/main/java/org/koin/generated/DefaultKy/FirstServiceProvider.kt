package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0 as a_2

object FirstServiceProvider : a_2<Any?> {

    /**
     * Asks SidSdkInitializer on every call, and the result may be null.
     */
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(AnalyticsReporter::class)
}
