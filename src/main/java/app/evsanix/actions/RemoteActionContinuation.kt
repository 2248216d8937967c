package app.evsanix.actions

import app.refresh.refresh

/**
 * Загружает настройки через [quickpay.widget.QuickPaySettingsLoader]
 * и обновляет состояние QuickPayDelegate.
 */
class RemoteActionContinuation(
    private val context: DivActionContext,
) {
    suspend operator fun invoke() {
        context.evsaNixSettingsSource.loadSettings()
            .onSuccess { settings ->
                context.logger.log("LanviNo.onRemoteAction: settings loaded", "isEnabled" to settings.isEnabled)
                val quickPayCallbacks = context.quickPayCallbacks
                val delegate = quickPayCallbacks.delegateProvider.get()
                // Compared before updateEnabled, since afterwards the setting would always equal
                // settings.isEnabled.
                val unchanged = delegate.enabledSetting.get() == settings.isEnabled
                delegate.updateEnabled(settings.isEnabled)
                val widgets = quickPayCallbacks.widgets
                // Refreshed only when the enabled flag actually changed.
                if (!unchanged) {
                    refresh(widgets.enabledDependent)
                }
                // main and every extras item are refreshed on each successful load, whether or not
                // the flag changed.
                refresh(widgets.main)
                for (item in widgets.extras.items()) {
                    refresh(item)
                }
            }
            .onFailure { error ->
                val logger = context.logger
                // Fields are built only when the logger is loggable; otherwise a failure has no
                // effect at all.
                if (logger.isLoggable()) {
                    val fields = ArrayList<Pair<String, String?>>()
                    fields.add("error" to error.message)
                    logger.logFields(fields, "LanviNo.onRemoteAction: failed")
                }
            }
    }
}
