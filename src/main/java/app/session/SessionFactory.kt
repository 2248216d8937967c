package app.session

import android.content.Context
import app.auth.storage.SecureTokenStorage
import app.auth4.ContextualStateHolder
import app.token.settings.SettingsRepository
import app.util.CryptographyManager
import dagger.internal.Factory
import logging.Logger2

/**
 * Builds a session state holder on each get: it starts from the credentials the secure token
 * storage keeps, and keeps them there.
 */
class SessionFactory(private val context: Context) : Factory<ContextualStateHolder> {
    override fun get(): ContextualStateHolder =
        SettingsRepository(SecureTokenStorage(context, CryptographyManager(), Logger2.Logcat))
}
