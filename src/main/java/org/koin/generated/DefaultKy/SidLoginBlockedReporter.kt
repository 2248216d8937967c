/*
 * Reports a blocked SID login as an analytics event: the reason's message, the client id from the
 * stored session and the app label as partner name go into a BUTTON-category event handed to
 * EventSender.
 */
package org.koin.generated.DefaultKy

class SidLoginBlockedReporter(
    val analyticCollector: CoroutineScopes,
    val generalRamStorage: CoroutineScopes,
) {
    fun report(reason: BlockReason) {
        val reasonMessage = reason.message
        // Throws ClassCastException if the stored instance is not an AuthSession2.
        val clientId = (generalRamStorage.lazyClient.value as AuthSession2).getAuthId()
        val partnerName = appLabelLazy.value
        val analyticsEvent = AnalyticsEvent(
            eventName = "SID Login Blocked",
            eventCategory = "BUTTON",
            clientId = clientId,
            partnerName = partnerName,
            reason = reasonMessage,
        )
        (analyticCollector.lazyClient.value as EventSender).sendEvent(analyticsEvent)
    }
}
