/*
 * Wraps a single CoroutineScopes instance, exposed read-only as authRamStorage.
 */
package org.koin.generated.DefaultKy

class AuthStorageHolder(val authRamStorage: CoroutineScopes)
