/*
 * Zero-argument factory that fetches the InteractorHolder service from SidSdkInitializer on each
 * call.
 */
package org.koin.generated.DefaultKy

object BusinessServiceProvider : Function0<InteractorHolder> {
    override fun invoke(): InteractorHolder {
        return SidSdkInitializer.getSdkService(InteractorHolder::class)
    }
}
