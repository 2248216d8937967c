/*
 * Keeps a ProductEventReporter as a private property and defines no behaviour.
 */
package app.di2

import app.promo.ProductEventReporter

internal class QuickPayAnalyticsHolder(
    private val quickPayAnalyticsReporter: ProductEventReporter,
)
