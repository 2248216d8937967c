package app.payment.redirect

import app.reporting.AnalyticsReporter
import app.auth.events.AuthEvent
import app.payment.analytics.AnalyticsMarkerEvent
import app.payment.analytics.PaymentAnalytics
import app.util.recordLog
import app.wiring.AppComponent

/**
 * Sends an [AuthEvent] for [eventName], reports a marker event when [analytics]
 * is present, then records the log through the component's recorder.
 */
class AnalyticsEventCoroutine(
    private val component: AppComponent,
    private val eventName: String,
    private val analytics: PaymentAnalytics?,
) {
    /**
     * Steps run in order: auth event, optional marker, then log recording. An exception in an
     * earlier step skips the later ones.
     */
    suspend operator fun invoke() {
        val appComponent = component

        appComponent.authSdk.send(AuthEvent(eventName))

        if (analytics != null) {
            (analytics.analytics as AnalyticsReporter).report(AnalyticsMarkerEvent)
        }

        val recorder = appComponent.recorderProvider.get()
        recorder.recordLog()
    }
}
