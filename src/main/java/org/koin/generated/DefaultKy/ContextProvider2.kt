/*
 * Returns the SDK's Context service on each call, for use as a zero-argument Context factory.
 */
package org.koin.generated.DefaultKy

import android.content.Context

object ContextProvider2 : Function0<Context> {
    override fun invoke(): Context {
        return SidSdkInitializer.getSdkService(Context::class)
    }
}
