package org.koin.generated.DefaultKy

import com.google.gson.Gson
import kotlin.reflect.KClass

/** An event's string fields as "name=value" pairs, for the log. */
object AnalyticsEventFormatter {
    fun format(event: AnalyticsEvent, type: KClass<AnalyticsEvent>): String? {
        val json = Gson().toJson(event, type.java) ?: return null
        return AnalyticsEvent.KEY_VALUE_PATTERN.findAll(json)
            .joinToString(", ") { "${it.groupValues[1]}=${it.groupValues[2]}" }
    }
}
