package flex.feature.document.fragment

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Result of ViewModel configuration containing owner and key.
 */
internal data class ViewModelConfiguration(
    val viewModelStoreOwner: ViewModelStoreOwner,
    val viewModelKey: String?
)
