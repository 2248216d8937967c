package org.koin.generated.DefaultKy

/**
 * Groups four ConfigRamCoreHolder values; each reader casts the instance it needs.
 */
internal class ConfigDependencies(val configInteractor: ConfigRamCoreHolder, val abRamStorage: ConfigRamCoreHolder, val abInternalStorage: ConfigRamCoreHolder, val coroutineScopes: ConfigRamCoreHolder)
