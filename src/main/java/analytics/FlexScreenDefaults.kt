package analytics

import app.promo.ProductEventReporter

/** What a widget reports its product events through. */
class FlexScreenDefaults(val productEventReporter: ProductEventReporter)
