/*
 * Returns SidSdkInitializer's Context service as a no-argument function on each invoke.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import kotlin.jvm.functions.Function0

object ContextProvider3: Function0<Any> {
    override fun invoke(): Any {
        return SidSdkInitializer.getSdkService(Context::class)
    }
}
