package flex.engine.viewmodel

/**
 * Interface which provides saved state functionality to Flex.
 */
interface FlexSavedStateRegistry {

    /**
     * Restores saved state associated with [key].
     *
     * @param key given to the saved state via [saveState] call
     * @return saved state or null if such doesn't exist
     */
    fun <T> restoreState(key: String): T?

    /**
     * Saves [state] and associates it with [key].
     * The container type of the [state] depends from the implementation:
     * - when [BundleFlexSavedStateRegistry] is used
     *   then the state will be stored in [android.os.Bundle]
     * - when [DocumentEngineViewModel] is used
     *   then the state will be stored in [androidx.lifecycle.SavedStateHandle]
     */
    fun <T> saveState(key: String, state: T)
}
