package org.koin.generated.DefaultKy

import Kn.a_2

object AltServiceClassProvider : a_2 {
    /**
     * Like ServiceClassProvider, but for AnalyticsReporter; looked up on every call.
     */
    override fun invoke(): Any = getSdkService(AnalyticsReporter::class)
}
