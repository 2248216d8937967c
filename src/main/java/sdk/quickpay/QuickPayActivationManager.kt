/*
 * Exposes whether quick pay is activated as a Boolean state flow. A stored preference wins over
 * the config's initialActivationState. activate persists true and updates the flow, and nothing
 * here sets the value back to false.
 */
package sdk.quickpay

import app.config4.ConfigHolder
import app.prefs2.PreferencesHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class QuickPayActivationManager(
    internal val initParams: ConfigHolder,
    internal val storage: PreferencesHolder,
) {
    internal val state: MutableStateFlow<Boolean>

    init {
        // contains is checked first because getBoolean's default would hide whether false was
        // actually stored.
        val stored = when (storage.preferences.contains(QUICK_PAY_ACTIVATION_STATE)) {
            false -> null
            true -> storage.preferences.getBoolean(QUICK_PAY_ACTIVATION_STATE, false)
        }
        val enabled = stored ?: initParams.config.initialActivationState
        state = MutableStateFlow(enabled)
    }

    val stateHolder: StateFlow<Boolean> = state.asStateFlow()

    fun activate() {
        storage.preferences.edit().putBoolean(QUICK_PAY_ACTIVATION_STATE, true).apply()
        state.value = true
    }

    companion object {
        private const val QUICK_PAY_ACTIVATION_STATE = "quickpay_activation_state"
    }
}
