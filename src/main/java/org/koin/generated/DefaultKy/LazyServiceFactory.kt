package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0

/**
 *  Resolves the [AuthSessionHolder] service from the SDK.
 */
object LazyServiceFactory : Function0<Any> {
    /**
     * Looked up again on every invoke. The result is typed Any, so callers must cast.
     */
    override fun invoke(): Any =
        SidSdkInitializer.getSdkService(AuthSessionHolder::class)
}
