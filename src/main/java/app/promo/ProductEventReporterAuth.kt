package app.promo

import authflow.AuthFlowContext
import authflow.AuthOutcome
import payment.entry.AnalyticsEvent

// Moved out of ProductEventReporter: the promo banner's auth report (the quick pay UI).
/**
 * The outcome is added to the context's own params, so it can be matched with the start event;
 * a "result" key already in those params is replaced.
 */
fun ProductEventReporter.reportAuthFinished(context: AuthFlowContext, result: AuthOutcome) {
    logProductEvent(
        AnalyticsEvent(
            type = "Promo_Banner_Auth_Finished",
            params = context.eventParams() + ("result" to result.label()),
        ),
    )
}
