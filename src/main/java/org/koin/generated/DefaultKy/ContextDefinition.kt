/*
 * Returns the Context from the SDK service lookup every time it is invoked.
 */
package org.koin.generated.DefaultKy

import android.content.Context

object ContextDefinition : () -> Context {
    override fun invoke(): Context =
        SidSdkInitializer.getSdkService(Context::class)
}
