/*
 * Wraps a single CoroutineScopes handle, uiRamStorageCore, visible within the module.
 */
package org.koin.generated.DefaultKy

internal class UiRamStorageHolder(internal val uiRamStorageCore: CoroutineScopes)
