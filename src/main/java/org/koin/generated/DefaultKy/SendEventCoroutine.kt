/*
 * Turns an AnalyticsEvent into a clickstream event and sends it: the event is serialized to JSON,
 * string pairs are extracted with KEY_VALUE_PATTERN and copied in as properties, and the built
 * event goes to the tracker's sender. Nothing happens when no clickstream client is set.
 */
package org.koin.generated.DefaultKy

internal class SendEventCoroutine(
    val analyticsSource: ClickstreamInitializer,
    val event: AnalyticsEvent,
) {
    suspend operator fun invoke() {
        val mobileAnalytics = analyticsSource.clickstreamClient ?: return
        // A null serialization becomes an empty string, which yields no matches and an event
        // carrying only its name.
        val matches = AnalyticsEvent.KEY_VALUE_PATTERN.findAll(
            GsonParserKt.serialize(event, AnalyticsEvent::class) ?: ""
        )

        // associate keeps the last value when a key repeats.
        val properties = matches.associate { matchResult ->
            val key = matchResult.groupValues[1]
            val value = matchResult.groupValues[2]
            key to value
        }
        val analyticsEventData = ClickstreamEvent(event.eventName)
        // Copies properties until the limit is reached or one cannot be sanitized.
        for ((key, value) in properties) {
            // Caps the event at 64 properties; any pairs after that are skipped.
            if (analyticsEventData.properties.size >= 64) {
                break
            }
            val safeKey = ClickstreamEvent.sanitizeValue(key, "unknownKey")
            val safeValue = ClickstreamEvent.sanitizeValue(value, null)
            if (safeKey == null || safeValue == null) {
                break
            }
            analyticsEventData.properties[safeKey] = safeValue
        }
        val tracker = mobileAnalytics.tracker
        // Errors from building or sending are caught and dropped, so a failed send does not reach
        // the caller.
        runCatching {
            val build = tracker.factory.create(analyticsEventData)
            tracker.sender.send(build)
        }
    }
}
