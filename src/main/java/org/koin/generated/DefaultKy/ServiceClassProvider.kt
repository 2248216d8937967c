package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function0 as a_2

object ServiceClassProvider : a_2<Any> {
    /**
     * The service is looked up on every call; nothing is cached here.
     */
    override fun invoke(): Any = SidSdkInitializer.getSdkService(ConfigManager::class)
}
