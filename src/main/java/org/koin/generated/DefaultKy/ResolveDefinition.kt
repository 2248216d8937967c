/*
 * Supplier that resolves the StorageProvider service on every call.
 */
package org.koin.generated.DefaultKy

object ResolveDefinition : () -> Any? {
    override fun invoke(): Any? = SidSdkInitializer.getSdkService(StorageProvider::class)
}
