package org.koin.generated.DefaultKy

import android.content.Context

/**
 * Each call asks SidSdkInitializer for a Context and returns it untyped.
 */
object ContextProvider : Function0<Any?> {
    override fun invoke(): Any? {
      return SidSdkInitializer.getSdkService(Context::class)
    }
}
