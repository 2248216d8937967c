/*
 * Bundles two CoroutineScopes values so they can be passed as one constructor dependency.
 */
package org.koin.generated.DefaultKy

class RamStorageDependencies(val generalRamStorage: CoroutineScopes, val coroutineScopes: CoroutineScopes)
