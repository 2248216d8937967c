/*
 * Supplier that resolves the SDK's Context service on every call.
 */
package org.koin.generated.DefaultKy

import android.content.Context

object ApplicationContextFactory : () -> Any? {
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(Context::class)
}
