package flex.engine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

internal class DocumentEngineViewModelFactory {

    private val factory = object : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            // The handle is built from the owner's saved-state extras, so values persist with that
            // owner.
            val handle = extras.createSavedStateHandle()
            return DocumentEngineViewModel(handle) as T
        }
    }

    /**
     * Creates [DocumentEngineViewModel] scoped to the [key].
     *
     * If a ViewModel with the same definition was previously created
     * and is alive when this method is invoked, then this instance will be returned.
     */
    fun create(
        key: String,
        owner: ViewModelStoreOwner,
    ): DocumentEngineViewModel {
        // Different keys on one owner yield separate view models, each with its own
        // SavedStateHandle.
        return ViewModelProvider(owner, factory)[key, DocumentEngineViewModel::class]
    }
}
