/*
 * A Function0 whose every invoke returns SidSdkInitializer.getSdkService for the SdkCoreService
 * class.
 */
package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0

object ThirdServiceProvider : Function0<Any?> {

    override fun invoke(): Any? = SidSdkInitializer.getSdkService(SdkCoreService::class)
}
