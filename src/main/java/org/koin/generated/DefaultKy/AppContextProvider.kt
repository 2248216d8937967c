/*
 * Returns the SDK's registered Android Context from SidSdkInitializer each time it is invoked.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import kotlin.jvm.functions.Function0

object AppContextProvider : Function0<Any> {
    override fun invoke(): Any {
        return SidSdkInitializer.getSdkService(Context::class)
    }
}
