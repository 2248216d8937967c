package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0 as a_2

/**
 * Resolves the AuthSessionHolder instance through SidSdkInitializer on every invoke.
 */
object SidAuthFactory : a_2<Any?> {
    override fun invoke(): Any? {
        return SidSdkInitializer.getSdkService(AuthSessionHolder::class)
    }
}
