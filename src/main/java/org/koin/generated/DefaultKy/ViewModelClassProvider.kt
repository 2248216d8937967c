/*
 * Returns SidSdkInitializer's SdkComponent service on each invoke, not a view model class.
 */
package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0

object ViewModelClassProvider : Function0<Any> {
    override fun invoke(): Any {
        return SidSdkInitializer.getSdkService(SdkComponent::class)
    }
}
