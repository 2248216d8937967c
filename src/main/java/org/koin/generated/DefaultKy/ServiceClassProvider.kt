/*
 * Returns SidSdkInitializer's SDK service for the ConfigManager class on each invocation.
 */
package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0

object ServiceClassProvider : Function0<Any> {
    override fun invoke(): Any = SidSdkInitializer.getSdkService(ConfigManager::class)
}
