/*
 * An AndroidX ViewModel that keeps a CoroutineScopes reference and adds no members.
 */
package org.koin.generated.DefaultKy

import androidx.lifecycle.ViewModel

internal class GeneralRamStorageViewModel(
    private val generalRamStorage: CoroutineScopes
) : ViewModel()
