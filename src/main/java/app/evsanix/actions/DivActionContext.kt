package app.evsanix.actions

import app.di2.EventSource
import logging.Logger2
import app.actions.ActionDelegate
import kotlinx.coroutines.CoroutineScope
import quickpay.widget.QuickPaySettingsLoader

/**
 * Зависимости для обработки действий EvsaNix.
 */
internal class DivActionContext(
    val coroutineScope: CoroutineScope,
    val evsaNixSettingsSource: QuickPaySettingsLoader,
    val logger: Logger2,
    val quickPayCallbacks: EventSource,
) : ActionDelegate() {
    /** The widgets' authorize action. */
    suspend fun requestAuthorization() = QuickPayCallbackContinuation(this)()

    /** A remote action went through: quick pay's settings are loaded again. */
    suspend fun onRemoteAction(path: String) = RemoteActionContinuation(this)()
}
