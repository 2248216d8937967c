package org.koin.generated.DefaultKy

/**
 * Both members are ConfigRamCoreHolder, so the type is known only when a reader casts the
 * instance.
 */
internal class StorageHolder(internal val storageAppToken: ConfigRamCoreHolder, val coroutineScopes: ConfigRamCoreHolder)
