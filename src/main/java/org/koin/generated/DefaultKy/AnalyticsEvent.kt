/*
 * Describes one analytics event as a Gson model: each constructor value is written under the JSON
 * key named by its SerializedName, while eventName, marked transient, stays out of the JSON and is
 * read by callers as the event name instead. Three fixed fields are added to every event. The
 * companion regex lets a sender pull flat string pairs back out of the serialized JSON.
 */
package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName

class AnalyticsEvent(
    @Transient
    val eventName: String,
    @SerializedName(value = "event_category") private val eventCategory: String?,
    @SerializedName(value = "clientId") private val clientId: String?,
    @SerializedName(value = "partnerName") private val partnerName: String?,
    @SerializedName(value = "logUid") private val logUid: String? = null,
    @SerializedName(value = "authApp") private val authApp: String? = null,
    @SerializedName(value = "channel") private val channel: String? = null,
    @SerializedName(value = "personalView") private val personalView: String? = null,
    @SerializedName(value = "auth_type") private val authType: String? = null,
    @SerializedName(value = "result") private val result: String? = null,
    @SerializedName(value = "errorDescription") private val errorDescription: String? = null,
    @SerializedName(value = "authService") private val authService: String? = null,
    @SerializedName(value = "successAuth") private val successAuth: String? = null,
    @SerializedName(value = "isUserNew") private val isUserNew: String? = null,
    @SerializedName(value = "is_default_color") private val isDefaultColor: String? = null,
    @SerializedName(value = "screen_type") private val screenType: String? = null,
    @SerializedName(value = "error_link") private val errorLink: String? = null,
    @SerializedName(value = "uri_is_null") private val uriIsNull: Boolean? = null,
    @SerializedName(value = "auth_loguid") private val authLogUID: String? = null,
    @SerializedName(value = "reason") private val reason: String? = null,
    @SerializedName(value = "value") private val value: String? = null,
    @SerializedName(value = "final_event") private val finalEvent: String? = null,
    @SerializedName(value = "event_type") private val eventType: String? = null,
) {
    // Set in the class body rather than the constructor, so callers cannot change these three
    // values and every instance carries them.
    @SerializedName(value = "sdkVersion") private val sdkVersion: String = "android_core_1.3.1"

    @SerializedName(value = "type_front") private val typeFront: String = "app"

    @SerializedName(value = "lib_ver") private val libVer: String = "CORE"

    companion object {

        /**
         * Matches a quoted word key, a colon and a quoted string value; for example "reason": "x"
         * gives groups reason and x. Unquoted values, such as the Boolean uri_is_null written as
         * true, do not match.
         */
        val KEY_VALUE_PATTERN = Regex("\\\"(\\w+)\\\":\\s*\"([^\"]*)\"")
    }
}
