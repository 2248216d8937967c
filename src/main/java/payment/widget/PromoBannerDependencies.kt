/*
 * Groups the analytics reporter, the EvsaNixAdapter, the logger and the promo banner repository
 * into one holder with no behaviour of its own.
 */
package payment.widget

import analytics.FlexScreenDefaults
import evsanix.EvsaNixAdapter
import logging.Logger2
import app.widget3.PromoBannerLoader

class PromoBannerDependencies(
    val analyticsReporter: FlexScreenDefaults,
    val evsaNixAdapter: EvsaNixAdapter,
    val logger: Logger2,
    val promoBannerRepository: PromoBannerLoader,
)
