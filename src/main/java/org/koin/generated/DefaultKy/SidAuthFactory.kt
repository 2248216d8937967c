/*
 * Each invoke asks SidSdkInitializer for the AuthSessionHolder service and returns it untyped.
 */
package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0

object SidAuthFactory : Function0<Any?> {
    override fun invoke(): Any? {
        return SidSdkInitializer.getSdkService(AuthSessionHolder::class)
    }
}
