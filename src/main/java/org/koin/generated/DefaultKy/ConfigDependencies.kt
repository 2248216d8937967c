package org.koin.generated.DefaultKy

/**
 * Groups four lazy handles (the ConfigRamCoreHolder handle is CoroutineScopes); each reader casts the instance it needs.
 */
internal class ConfigDependencies(val configInteractor: CoroutineScopes, val abRamStorage: CoroutineScopes, val abInternalStorage: CoroutineScopes, val coroutineScopes: CoroutineScopes)
