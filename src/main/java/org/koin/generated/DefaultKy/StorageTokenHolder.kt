/*
 * Holds a single CoroutineScopes value, given at construction and exposed as storageAppToken.
 */
package org.koin.generated.DefaultKy

class StorageTokenHolder(val storageAppToken: CoroutineScopes)
