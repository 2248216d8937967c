/*
 * Main-screen widget loader that counts the loads in progress and publishes whether any are
 * running as the global_quickpay_widget_is_updating variable. onLoadStart increments the counter
 * and sets the flag to true. cleanup decrements it and sets the flag to whether any loads remain.
 * The counter only stays meaningful when every start is paired with exactly one cleanup.
 */
package payment.widget

import analytics.FlexScreenDefaults
import evsanix.EvsaNixAdapter
import app.callback.Resolver
import logging.Logger2
import widget.WidgetLoader
import java.util.concurrent.atomic.AtomicInteger

class WidgetController(
    analyticsReporter: FlexScreenDefaults,
    logger: Logger2,
    paymentMethodsWidgetJsonLoader: Resolver,
    val evsaNixAdapter: EvsaNixAdapter,
) : WidgetLoader(
    logger,
    analyticsReporter,
    "main_screen",
    evsaNixAdapter,
    paymentMethodsWidgetJsonLoader,
) {
    /**
     * Atomic, so overlapping starts and cleanups still keep an exact count.
     */
    val activeLoadCount = AtomicInteger(0)

    override fun onLoadStart() {
        val loadCount = activeLoadCount.incrementAndGet()
        logger.log(
            "WidgetController.onBeforeLoadWidget",
            "isUpdating" to true,
            "activeLoadCount" to loadCount,
        )
        evsaNixAdapter.setVariable(true, "global_quickpay_widget_is_updating")
    }

    override fun cleanup() {
        val loadCount = activeLoadCount.decrementAndGet()
        // With two overlapping loads, the first cleanup yields 1 and keeps the flag true, and the
        // second yields 0 and clears it.
        val isUpdating = loadCount > 0
        logger.log(
            "WidgetController.onAfterLoadWidget",
            "isUpdating" to isUpdating,
            "activeLoadCount" to loadCount,
        )
        evsaNixAdapter.setVariable(isUpdating, "global_quickpay_widget_is_updating")
    }
}
