/*
 * Implements BottomSheetFeature for checkout with injected dependencies; the shown behaviour
 * builds a coroutine block that asks the Coordinator to load and show pending orders.
 */
package app.di2

import app.promo.ProductEventReporter
import bottomsheet.BottomSheetFeature
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder
import coordinator.Coordinator
import flex.AnimationParser
import kotlinx.coroutines.CoroutineScope
import provider.ContextProvider

internal class CheckoutBottomSheetFeature(
    private val analyticsReporter: ProductEventReporter,
    private val bottomSheetHolder: BottomSheetHolder,
    private val coordinatorProvider: ContextProvider<Coordinator>,
    private val flexScreenTypeParser: AnimationParser,
    private val scope: CoroutineScope,
) : BottomSheetFeature
{
    companion object {
        /**
         * Candidate key names for an order identifier, shared by every instance through the
         * companion object.
         */
        private val orderIdKeys = listOf("transaction_id", "checkout_order_id")
    }

    // Block run in a coroutine scope that loads and shows pending orders.
    private fun loadPendingOrders(): suspend CoroutineScope.() -> Unit = {
        coordinatorProvider.get().loadAndShowPendingOrders()
    }
}
