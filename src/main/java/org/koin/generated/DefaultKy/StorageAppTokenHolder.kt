/*
 * Wraps a CoroutineScopes instance under the property storageAppToken and adds no behaviour of its
 * own.
 */
package org.koin.generated.DefaultKy

class StorageAppTokenHolder(val storageAppToken: CoroutineScopes)
