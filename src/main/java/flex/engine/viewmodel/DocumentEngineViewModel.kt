/*
 * ViewModel that keeps Flex state in a SavedStateHandle, so the state outlives the view that saves
 * it.
 */
package flex.engine.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

internal class DocumentEngineViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel(), FlexSavedStateRegistry {

    override fun <T> restoreState(key: String): T? {
        // remove makes each saved value restorable only once. A second call with the same key
        // returns null.
        return savedStateHandle.remove<T?>(key)
    }

    override fun <T> saveState(key: String, state: T) {
        savedStateHandle[key] = state
    }
}
