/*
 * Turns the repository's enabled-state result into settings carrying only the enabled flag, while
 * a failed fetch comes back as the same failure.
 */
package quickpay.widget

import app.settings4.EvsaNixSettings
import app.coroutine.QuickPayStateRepository

internal class QuickPaySettingsLoader(
    val quickPaySettingsRepository: QuickPayStateRepository
) {

    suspend fun loadSettings(): Result<EvsaNixSettings> {
        val enabledState = quickPaySettingsRepository.fetchEnabledState()
        return enabledState.map { EvsaNixSettings(it.isEnabled) }
    }
}
