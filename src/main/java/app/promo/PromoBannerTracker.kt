/*
 * Fills promo banner event data from the banner registry and brackets an authentication call with
 * analytics events. Placement and size come from the registry only when the data itself lacks
 * them, and the resulting entry point goes to the attribution tracker. Auth events fire only if a
 * context was stored in pendingContext first; getAndSet takes it once, so each stored context
 * yields one started and one finished event.
 */
package app.promo

import app.auth4.ContextualStateHolder
import app.order2.PaymentEntryPointTracker
import app.payment.errors.PaymentConfigException
import authflow.AuthFlowContext
import authflow.AuthOutcome
import logging.Log2
import payment.entry.AnalyticsEvent
import payment.entry.PaymentEntryPoint
import quickpay.widget.PromoBannerRegistry
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

class PromoBannerTracker(
    val analyticsReporter: ProductEventReporter,
    val authRepository: ContextualStateHolder,
    val entryPointAttribution: PaymentEntryPointTracker,
    val promoBannerRegistry: PromoBannerRegistry,
) {
    val pendingContext = AtomicReference<AuthFlowContext?>()

    fun withPlacement(
        data: Map<String, String?>,
    ): Map<String, String?> {
        // An existing placement is kept, and every early return hands back the same map unchanged.
        if (data.containsKey("placement")) {
            return data
        }
        val componentId = data["component_id"] as String? ?: return data
        val registration = promoBannerRegistry.find(componentId) ?: return data
        val placement = registration.slotKey ?: return data
        // For example {component_id=x} with slotKey s yields a new map {component_id=x,
        // placement=s}.
        return data + ("placement" to placement)
    }

    fun rememberEntryPoint(
        data: Map<String, String?>,
    ) {
        val componentId = data["component_id"] as String?
        val componentSize = data["component_size"] as String?
            ?: componentId
                ?.let(promoBannerRegistry::find)
                ?.size
                ?.bannerSize
                ?.value
        if (componentSize == null) {
            Log2.d(
                "PromoBannerAnalytics.rememberEntryPoint: unknown size",
                "componentId" to componentId,
            )
        }

        // The defaults mean an entry point is recorded even when both type and size are unknown.
        val entryPoint = PaymentEntryPoint(
            entryPoint = data.get("component_type") ?: "promo_banner",
            size = componentSize ?: "unknown",
        )
        entryPointAttribution.rememberEntryPoint(entryPoint)
    }

    suspend fun trackAuthFlow(
        block: suspend () -> Result<Unit>,
    ): Result<Unit> {
        val context = pendingContext.getAndSet(null) ?: return block()
        analyticsReporter.logProductEvent(
            AnalyticsEvent("Promo_Banner_Auth_Started", context.eventParams()),
        )
        val result = try {
            block()
        } catch (cancellation: CancellationException) {
            analyticsReporter.reportAuthFinished(context, AuthOutcome.CANCELLED)
            throw cancellation
        }
        // Failures returned inside the Result are sorted: PaymentConfigException and
        // CancellationException count as cancelled, anything else as failed.
        val outcome = when (result.exceptionOrNull()) {
            null -> AuthOutcome.SUCCESS
            is PaymentConfigException,
            is CancellationException,
            -> AuthOutcome.CANCELLED
            else -> AuthOutcome.FAILED
        }
        analyticsReporter.reportAuthFinished(context, outcome)
        return result
    }
}
