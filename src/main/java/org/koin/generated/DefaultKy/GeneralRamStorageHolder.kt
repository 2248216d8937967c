/*
 * Holds the generalRamStorage dependency passed at construction as a read-only property.
 */
package org.koin.generated.DefaultKy

class GeneralRamStorageHolder(
    generalRamStorage: CoroutineScopes
) {
    val generalRamStorage: CoroutineScopes = generalRamStorage
}
