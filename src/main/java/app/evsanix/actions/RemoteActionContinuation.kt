package app.evsanix.actions

/**
 * Загружает настройки через [quickpay.widget.QuickPaySettingsLoader]
 * и обновляет состояние QuickPayDelegate.
 */
internal class RemoteActionContinuation(
    private val context: DivActionContext,
) {
    suspend operator fun invoke() {
        context.evsaNixSettingsSource.loadSettings()
            .onSuccess { settings ->
                context.logger.log("LanviNo.onRemoteAction: settings loaded", "isEnabled" to settings.isEnabled)
                val delegate = context.quickPayCallbacks.quickPayRef()
                // A changed flag is stored and goes to the listener.
                delegate.notifyPaymentEnabledStateChanged(settings.isEnabled)
                // Every widget is refreshed on each successful load, whether or not the flag
                // changed.
                delegate.widgetManager.refreshAll()
            }
            .onFailure { error ->
                val logger = context.logger
                // Fields are built only when the logger is loggable; otherwise a failure has no
                // effect at all.
                if (logger.isEnabled()) {
                    logger.d("LanviNo.onRemoteAction: failed", "error" to error.message)
                }
            }
    }
}
