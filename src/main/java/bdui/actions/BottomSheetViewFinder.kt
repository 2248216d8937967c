/*
 * Bundles the services that bottom-sheet actions use and implements the ActionsDelegate hooks for
 * reloading widgets and finding views by tag. Top-level action functions take an instance and read
 * its internal fields directly, such as the coordinator provider, logger, session and
 * authorization manager. Only the view tracker stays private.
 */
package bdui.actions

import android.view.View
import app.order2.PaymentProcessManager
import app.order2.QuickPayAuthManager
import app.payment.ui.MerchantConfig
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder
import coordinator.CoordinatorProvider
import delegates.ActionsDelegate
import events.QuickPayStateListenerHolder as Dependency
import kotlinx.coroutines.CoroutineScope
import logging.Logger2
import payment.widget.ActivePaymentMethodBadgeController
import payment.widget.WidgetController
import quickpay.widget.QuickPayWidgetManager
import quickpay.widget.WidgetViewRegistry as WeakViewList

internal class BottomSheetViewFinder(
    internal val activePaymentMethodBadgeController: ActivePaymentMethodBadgeController,
    internal val authorizationManager: QuickPayAuthManager,
    internal val bottomSheetHolder: BottomSheetHolder,
    internal val sessionHolder: MerchantConfig,
    internal val coordinatorProvider: CoordinatorProvider,
    internal val coroutineScope: CoroutineScope,
    internal val logger: Logger2,
    internal val paymentProcessManager: PaymentProcessManager,
    internal val dependency: Dependency,
    internal val widgetController: WidgetController,
    internal val widgetManager: QuickPayWidgetManager,
    private val viewTracker: WeakViewList
) : ActionsDelegate() {

    /**
     * Reloading is handed entirely to the widget manager.
     */
    override fun reloadWidget() = widgetManager.refreshAll()

    // Searches the most recently tracked views first, then their root views.
    override fun findViewByTag(tag: String): View? {
        // Cleared references are removed from the tracker's own list in place, not just skipped,
        // so each lookup also prunes the shared list.
        val views = viewTracker
            .items
            .apply { removeAll { it.get() == null } }
            .mapNotNull { it.get() }
            .asReversed()

        views.firstNotNullOfOrNull {
            it.findViewWithTag<View>(tag)
        }?.let { return it }

        // This is reached only when no tracked view's subtree holds the tag. This second pass
        // widens each search to the whole hierarchy above the view through rootView, still newest
        // view first.
        return views.firstNotNullOfOrNull {
            it.rootView.findViewWithTag<View>(tag)
        }
    }
}
