package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName as b_2

class AnalyticsEvent(
    @Transient
    val eventName: String,
    @b_2(value = "event_category") private val eventCategory: String?,
    @b_2(value = "clientId") private val clientId: String?,
    @b_2(value = "partnerName") private val partnerName: String?,
    @b_2(value = "logUid") private val logUid: String? = null,
    @b_2(value = "authApp") private val authApp: String? = null,
    @b_2(value = "channel") private val channel: String? = null,
    @b_2(value = "personalView") private val personalView: String? = null,
    @b_2(value = "auth_type") private val authType: String? = null,
    @b_2(value = "result") private val result: String? = null,
    @b_2(value = "errorDescription") private val errorDescription: String? = null,
    @b_2(value = "authService") private val authService: String? = null,
    @b_2(value = "successAuth") private val successAuth: String? = null,
    @b_2(value = "isUserNew") private val isUserNew: String? = null,
    @b_2(value = "is_default_color") private val isDefaultColor: String? = null,
    @b_2(value = "screen_type") private val screenType: String? = null,
    @b_2(value = "error_link") private val errorLink: String? = null,
    @b_2(value = "uri_is_null") private val uriIsNull: Boolean? = null,
    @b_2(value = "auth_loguid") private val authLogUID: String? = null,
    @b_2(value = "reason") private val reason: String? = null,
    @b_2(value = "value") private val value: String? = null,
    @b_2(value = "final_event") private val finalEvent: String? = null,
    @b_2(value = "event_type") private val eventType: String? = null,
) {
    // Fixed values sent with every serialized event; callers cannot set them.
    @b_2(value = "sdkVersion") private val sdkVersion: String = "android_core_1.3.1"

    @b_2(value = "type_front") private val typeFront: String = "app"

    @b_2(value = "lib_ver") private val libVer: String = "CORE"

    companion object {

        /**
         * Matches only quoted string values: "reason": "x" gives the pair (reason, x). The Boolean
         * uriIsNull is unquoted, so it never matches and never becomes a property.
         */
        val KEY_VALUE_PATTERN = Regex("\\\"(\\w+)\\\":\\s*\"([^\"]*)\"")
    }
}
