package org.koin.generated.DefaultKy

import android.os.Bundle
import androidx.lifecycle.ViewModel

class SidWebViewModel(
    val webViewInteractor: CoroutineScopes,
) : ViewModel() {
    /**
     * Stays null until assigned. Being held in a ViewModel, it outlives configuration changes of
     * the screen.
     */
    var bundle: Bundle? = null

    /** The screen's dispose result while it holds this model. */
    @JvmField
    var disposable: Any? = null
}
