package org.koin.generated.DefaultKy

import androidx.lifecycle.ViewModel as g0_2

/**
 * Keeps the injected reference and adds no behaviour to its superclass.
 */
internal class GeneralRamStorageViewModel(
    private val generalRamStorage: CoroutineScopes
) : g0_2()
