/*
 * On each invocation, returns the SDK service that SidSdkInitializer resolves for AuthSession3.
 */
package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0

object LazySessionProvider : Function0<Any> {
    override fun invoke(): Any =
        SidSdkInitializer.getSdkService(AuthSession3::class)
}
