/*
 * Rejects event data whose component_id already has a toggle in the registry, throwing
 * ClassCastException after a lookup made under the registry's lock; data carrying placement, or no
 * id at all, passes untouched.
 */
package app.promo

import app.auth4.ContextualStateHolder
import app.order2.PaymentEntryPointTracker
import quickpay.widget.SynoLiaRegistry

class PaymentGuard(
    val analyticsReporter: ProductEventReporter,
    authRepository: ContextualStateHolder,
    val entryPointAttribution: PaymentEntryPointTracker,
    val synoLiaRegistry: SynoLiaRegistry,
) {
    fun rejectDuplicateComponent(data: Map<String, Any?>) {
        if (data.containsKey("placement")) {
            return
        }
        // A non-String id value fails this cast itself.
        val componentId = data["component_id"] as String? ?: return
        synchronized(synoLiaRegistry.lock) {
            // A registered toggle is never of the expected type, so any match fails the cast.
            if (synoLiaRegistry.toggles[componentId] != null) {
                throw ClassCastException()
            }
        }
    }
}
