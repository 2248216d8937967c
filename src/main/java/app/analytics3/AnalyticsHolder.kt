/*
 * Wraps one Analytics instance in a holder visible only inside this module.
 */
package app.analytics3

import analytics.Analytics

internal class AnalyticsHolder(
    val analytics: Analytics
)
