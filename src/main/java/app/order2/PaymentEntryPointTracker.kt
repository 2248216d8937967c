/*
 * Logs each payment entry point it is given and keeps the latest one in an atomic reference, so
 * each new call replaces the previous value from any thread.
 */
package app.order2

import logging.Logger2
import payment.entry.PaymentEntryPoint
import java.util.concurrent.atomic.AtomicReference

public class PaymentEntryPointTracker(private val logger: Logger2) {
    private val lastEntryPoint: AtomicReference<PaymentEntryPoint?> = AtomicReference<PaymentEntryPoint?>(null)

    internal fun rememberEntryPoint(entryPoint: PaymentEntryPoint) {
        logger.log(
            "PaymentEntryPointAttribution.remember",
            "entryPoint" to entryPoint.entryPoint,
            "size" to entryPoint.size,
        )
        lastEntryPoint.set(entryPoint)
    }
}
