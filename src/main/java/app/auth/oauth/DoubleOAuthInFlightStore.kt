/*
 * Keeps the SharedPreferences and key for a double OAuth that is in flight. The companion turns a
 * stored JSON string back into an InFlightState, or null when the string can't describe one.
 */
package app.auth.oauth

import android.content.SharedPreferences
import app.client.InFlightState
import org.json.JSONException
import org.json.JSONObject

class DoubleOAuthInFlightStore(private val preferences: SharedPreferences) {
    /**
     * The key is the prefs constant with ".auth" appended.
     */
    private val inFlightKey = "$PREFS_KEY.auth"

    companion object {
        private const val PREFS_KEY = "com.yandex.fintech.double_oauth_in_flight"

        /**
         * Returns null for malformed JSON, a missing or empty source, or a non-numeric
         * started_at_ms, since getLong throws JSONException and that is caught here. An empty
         * session_id becomes null. For example, {"source":"x"} gives InFlightState("x", null,
         * null).
         */
        fun parseInFlightState(raw: String): InFlightState? {
            return try {
                val json = JSONObject(raw)
                val source = json.optString("source").takeIf { it.isNotEmpty() }
                if (source != null) {
                    InFlightState(
                        source = source,
                        sessionId = json.optString("session_id").takeIf { it.isNotEmpty() },
                        startedAtMs = if (json.has("started_at_ms")) json.getLong("started_at_ms") else null,
                    )
                } else {
                    null
                }
            } catch (_: JSONException) {
                null
            }
        }
    }
}
