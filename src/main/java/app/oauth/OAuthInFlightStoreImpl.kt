/*
 * Clears and decodes the OAuth in-flight state that shared preferences keep under a single key.
 * decode turns a JSON payload into an OAuthInFlightState and returns null when the source is
 * missing or unknown or the JSON is malformed.
 */
package app.oauth

import android.content.SharedPreferences
import androidx.core.content.edit
import app.auth.AuthSource
import app.oauth.OAuthInFlightState as ChannelCall
import logging.Logger2 as Logger
import org.json.JSONException
import org.json.JSONObject

class OAuthInFlightStoreImpl(
    private val logger: Logger,
    private val prefs: SharedPreferences
) {

    private val storageKey = KEY_BASE + "quickPay"

    /**
     * Synchronized on this store, so concurrent clear calls run one at a time.
     */
    @Synchronized
    fun clear() {
        prefs.edit {
            remove(storageKey)
        }
    }

    fun decode(raw:String): ChannelCall? {
        return try {
            val jsonObject = JSONObject(raw)
            // The source must equal some AuthSource value; a missing source yields an empty
            // string, which becomes null and makes decode return null.
            val source = jsonObject.optString("source").takeIf { it.isNotEmpty() }?.let { enumValue ->
                AuthSource.entries.firstOrNull { it.value == enumValue }
            }
            if (source == null) {
                return null
            }

            val sessionId = jsonObject.optString("session_id").takeIf { it.isNotEmpty() }
            // A non-numeric started_at_ms makes getLong throw JSONException, which the catch below
            // turns into null.
            val startedAtMs = if (jsonObject.has("started_at_ms")) {
                jsonObject.getLong("started_at_ms")
            } else {
                null
            }
            val state = jsonObject.optString("oauth_state").takeIf { it.isNotEmpty() }
            ChannelCall(
                source = source,
                state = state,
                sessionId = sessionId,
                startedAtMs = startedAtMs
            )
        } catch (e: JSONException) {
            logger.d(
                "OAuthInFlightStoreImpl.decode: malformed payload",
                kotlin.Pair("error", e.message)
            )
            null
        }
    }

    companion object {
        private const val KEY_BASE = "com.yandex.fintech.oauth_in_flight."
    }

}
