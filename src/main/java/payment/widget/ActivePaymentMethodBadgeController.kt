package payment.widget

import analytics.FlexScreenDefaults
import evsanix.EvsaNixAdapter
import logging.Logger2
import widget.WidgetLoader

/** The active payment method badge's loader; [config] is its JSON loader, which holds the badge size. */
class ActivePaymentMethodBadgeController(
    logger: Logger2,
    analyticsReporter: FlexScreenDefaults,
    evsaNixAdapter: EvsaNixAdapter,
    val config: ActivePaymentMethodBadgeJsonLoader,
) : WidgetLoader(logger, analyticsReporter, "active_payment_method_badge", evsaNixAdapter, config)
