package app.token.settings

import app.auth.storage.SecureTokenStorage
import app.auth4.AuthToken
import app.auth4.Credentials
import app.auth4.NoCredentials as EnterCompanion
import app.auth4.ContextualStateHolder as StateGenerator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps the current credentials and an enabled flag in state flows.
 * Credentials are restored from and persisted to [SecureTokenStorage]:
 * - [session] — current credentials ([AuthToken] or [EnterCompanion])
 * - [flow] — nullable Boolean, null until it is first updated
 */
class SettingsRepository(
    private val tokenStorage: SecureTokenStorage,
) : StateGenerator {

    /**
     * A saved token restores as AuthToken; no saved token starts the session as EnterCompanion.
     */
    private val settingsState: MutableStateFlow<Credentials> = MutableStateFlow(
        tokenStorage.loadCredentials().let { saved ->
            if (saved != null) AuthToken(saved.token) else EnterCompanion
        },
    )
    override fun getSessionState(): MutableStateFlow<Credentials> = settingsState

    private val enabledState: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    override fun getEvents(): MutableStateFlow<Boolean?> = enabledState

    /**
     * Storage is written before the flow is updated, so session collectors only see credentials
     * that storage already reflects.
     */
    override fun setListener(value: Credentials) {
        when (value) {
            EnterCompanion -> {
                tokenStorage.clear()
            }
            is AuthToken -> {
                tokenStorage.saveCredentials(-1L, value.token)
            }
        }
        settingsState.update { value }
    }

    override fun setEnabled(value: Boolean) {
        enabledState.update { value }
    }
}
