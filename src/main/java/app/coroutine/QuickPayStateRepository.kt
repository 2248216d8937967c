/*
 * Reads the locally stored QuickPay enabled flag and fetches or updates the server-side setting
 * through the settings handler. The network calls return the handler's result as is and don't
 * touch the preference. The only local write shown is clearing the stored flag.
 */
package app.coroutine

import app.settings.SettingsRequestHandler
import app.storage.PreferencesHolder
import quickpay2.QuickPaySettings

internal class QuickPayStateRepository(
    internal val enabledStateStorage: PreferencesHolder,
    private val settingsNetworkDataSource: SettingsRequestHandler,
) {
    fun getEnabledState(): Boolean? {
        // Checking contains first separates a flag that was never stored (null) from a stored
        // false.
        return if (enabledStateStorage.preferences.contains("quickpay_enabled_state")) {
            enabledStateStorage.preferences.getBoolean("quickpay_enabled_state", false)
        } else {
            null
        }
    }

    suspend fun fetchEnabledState(): Result<QuickPaySettings> {
        return settingsNetworkDataSource.getSettings()
    }

    suspend fun updateEnabledState(enabled: Boolean?): Result<QuickPaySettings> {
        return settingsNetworkDataSource.updateSettings(enabled)
    }

    fun clearEnabledState() {
        // apply writes in the background, so the removal is not on disk when this returns.
        return enabledStateStorage.preferences.edit().remove("quickpay_enabled_state").apply()
    }
}
