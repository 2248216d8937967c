package org.koin.generated.DefaultKy

/**
 * Both members are lazy handles (CoroutineScopes), so the type is known only when a reader casts the
 * instance.
 */
internal class StorageHolder(@JvmField internal val storageAppToken: CoroutineScopes, val coroutineScopes: CoroutineScopes)
