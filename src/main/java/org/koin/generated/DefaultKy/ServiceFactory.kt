/*
 * Supplier that resolves ConfigManager on every call; RamLogger wraps it lazily.
 */
package org.koin.generated.DefaultKy

object ServiceFactory : () -> Any? {
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(ConfigManager::class)
}
