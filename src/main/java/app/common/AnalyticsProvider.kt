package app.common

import analytics.Analytics

/** The analytics of a component's core. */
object AnalyticsProvider {
    fun get(core: Analytics): Analytics = core
}
