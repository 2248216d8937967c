/*
 * A Function0 whose every invoke returns SidSdkInitializer.getSdkService for the AnalyticsReporter
 * class.
 */
package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0

object SecondServiceProvider : Function0<Any?> {

    override fun invoke(): Any? = SidSdkInitializer.getSdkService(AnalyticsReporter::class)
}
