/*
 * Reports one analytics event per unresolved expression, carrying the field, the raw expression,
 * the optional parameter key and the action's parameters encoded as a JSON object.
 */
package reporting

import analytics.Analytics
import app.request4.AnalyticsEvent
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** Reports to [analytics] the div expressions of an analytics action that did not resolve. */
class EventReporter(private val analytics: Analytics) {
    fun reportResolutionFailure(fieldName: String, raw: String, paramKey: String?, params: Map<String, String>) {
        val eventParams = buildMap {
            // Sorting the keys makes the same parameters encode to the same string; for example,
            // {b=1, a=2} becomes {"a":"2","b":"1"}.
            put("sdk_event_params", Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), params.toSortedMap()))
            put("sdk_resolution_field", fieldName)
            put("sdk_resolution_reason", "not_resolved")
            put("sdk_raw_expression", raw)
            // A null key leaves sdk_param_key out of the event entirely.
            if (paramKey != null) put("sdk_param_key", paramKey)
        }
        analytics.report(AnalyticsEvent("sdk_evsanix_analytics_resolution_failed", eventParams))
    }
}
