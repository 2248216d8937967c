/*
 * Each invoke returns the Android Context service registered with the SDK, and a single shared
 * instance is exposed for callers.
 */
package org.koin.generated.DefaultKy

import android.content.Context

class ContextFactory : () -> Any? {
    override fun invoke(): Any? {
        return SidSdkInitializer.getSdkService(Context::class)
    }

    companion object {
        @JvmField
        val instance: ContextFactory = ContextFactory()
    }
}
