package payment.widget

import analytics.FlexScreenDefaults
import evsanix.EvsaNixAdapter
import logging.Logger2
import widget.WidgetLoader

/** A promo banner's loader: its banner's div JSON, reported as the source it is given. */
class PromoBannerWidget(
    logger: Logger2,
    analyticsReporter: FlexScreenDefaults,
    source: String,
    evsaNixAdapter: EvsaNixAdapter,
    jsonLoader: PromoBannerJsonLoader,
) : WidgetLoader(logger, analyticsReporter, source, evsaNixAdapter, jsonLoader)
