/*
 * Builds one of three objects, chosen by the integer variant, from the same three
 * constructor-supplied providers. Each get() call reads the providers afresh and casts their
 * results to the types the chosen branch needs. A cast throws ClassCastException when a provider
 * yields another type, so each call returns a new instance or fails.
 */
package engine.callbacks

import Bl.d_2
import Bl.h_2
import app.promo.ProductEventReporter
import app.requester.PaymentRequester
import diagnostics.LoggerProvider
import evsanix.EvsaNixAdapter
import kotlinx.coroutines.CoroutineScope
import toggles.PaymentToggleRepository
import toggles.PaymentToggleSource
import tracking.WidgetAnalyticsReporter
import widgets.PaymentToggleWidget
import widgets.PromoBannerWidget

/**
 * Creates one of several dependencies, chosen by [variant], from the same three providers.
 */
internal class RemoteConfigLoaderFactory(
    private val analyticsReporterProvider: h_2<*>,
    private val repositoryProvider: h_2<*>,
    private val configScopeProvider: h_2<*>,
    private val variant: Int,
) : d_2<Any> {
    /**
     * Variant 0 returns QuickPayRemoteConfigLoader, 1 returns PaymentToggleWidget, and any other
     * value, negatives included, returns PromoBannerWidget.
     */
    override fun get(): Any = when (variant) {
        0 -> QuickPayRemoteConfigLoader(
            analyticsReporter = analyticsReporterProvider.get() as ProductEventReporter,
            repository = repositoryProvider.get() as PaymentRequester,
            scope = configScopeProvider.get() as CoroutineScope,
        )
        // Provider results here are cast and then discarded, and the widget is built with no
        // arguments.
        1 -> {
            analyticsReporterProvider.get() as WidgetAnalyticsReporter
            repositoryProvider.get() as EvsaNixAdapter
            LoggerProvider.logger()
            configScopeProvider.get() as PaymentToggleRepository
            PaymentToggleWidget()
        }
        else -> PromoBannerWidget(
            analyticsReporterProvider.get() as WidgetAnalyticsReporter,
            repositoryProvider.get() as EvsaNixAdapter,
            LoggerProvider.logger(),
            configScopeProvider.get() as PaymentToggleSource,
        )
    }
}
