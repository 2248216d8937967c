/*
 * Holds a single CoroutineScopes value, given at construction and exposed as uiRamStorageCore.
 */
package org.koin.generated.DefaultKy

class UiRamStorageHolder2(val uiRamStorageCore: CoroutineScopes)
