package quickpay.widget

import analytics.DefaultSynoLiaAnalytics
import analytics.DefaultProductAnalyticsReporter
import analytics.DefaultPromoBannerTracker
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.payment.ui.BaseWidget
import appearance.AppearanceRepository
import bdui.BduiThemeProvider
import evsanix.EvsaNixAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.WidgetAppearance
import payment.widget.ActivePaymentMethodBadgeController
import payment.widget.BannerControllerFactory
import payment.widget.SynoLiaControllerFactory
import payment.widget.WidgetController
import payment.widget.WidgetViewHandle
import transaction.TransactionStatus
import widget.RefreshRequest

class QuickPayWidgetManager(
    val activePaymentMethodBadgeController: ActivePaymentMethodBadgeController,
    val analyticsReporter: DefaultProductAnalyticsReporter,
    val appearanceRepository: AppearanceRepository,
    val bduiThemeProvider: BduiThemeProvider,
    val evsaNixAdapter: EvsaNixAdapter,
    synoLiaAnalytics: DefaultSynoLiaAnalytics,
    synoLiaControllerFactory: SynoLiaControllerFactory,
    val synoLiaRegistry: SynoLiaRegistry,
    val promoBannerAnalytics: DefaultPromoBannerTracker,
    val promoBannerControllerFactory: BannerControllerFactory,
    val promoBannerRegistry: PromoBannerRegistry,
    val scope: CoroutineScope,
    val widgetController: WidgetController,
    val widgetViewRegistry: WidgetViewRegistry
) {

    var appearance: WidgetAppearance? = null

    // Returns a callback that re-syncs the theme variable.
    fun attach(
        viewHandle: WidgetViewHandle,
        widgetView: BaseWidget,
        onDetach: (() -> Unit)?,
        registerInRegistry: Boolean
    ): () -> Unit {
        // The view is stored even without a lifecycle owner, so the handle references it until
        // detach.
        viewHandle.view = widgetView
        val lifecycleOwner = widgetView.findViewTreeLifecycleOwner()
        // Without a lifecycle owner no load or signal collection starts, but registration and the
        // detach listener are still set up.
        if (lifecycleOwner == null) {
            viewHandle.logger.log("WidgetViewHandle.attach: lifecycleOwner is null", "type" to widgetView::class.simpleName)
        } else {
            viewHandle.logger.log("WidgetViewHandle.attach", "type" to widgetView::class.simpleName)
            viewHandle.onAttach()
            WidgetViewHandle.inflateWidget(
                view = widgetView,
                designWidthPx = widgetView.resources.getDimensionPixelSize(viewHandle.viewType),
                targetWidthPx = -1,
                inflater = viewHandle.inflater
            )
            // The first load is blocking; later reloads from reloadSignal are non-blocking.
            viewHandle.loadWidget(
                widgetView,
                RefreshRequest(blocking = true),
                lifecycleOwner.lifecycleScope
            )
            viewHandle.reloadJob = lifecycleOwner.lifecycleScope.launch {
                viewHandle.reloadSignal.collect {
                    viewHandle.loadWidget(
                        widgetView,
                        RefreshRequest(blocking = false),
                        lifecycleOwner.lifecycleScope
                    )
                }
            }
            viewHandle.updateJob = lifecycleOwner.lifecycleScope.launch {
                viewHandle.updateSignal.collect {
                    // Taking and clearing the pending model means repeated signals load it only
                    // once.
                    viewHandle.pendingModel?.let { model ->
                        viewHandle.pendingModel = null
                        viewHandle.loadWidget(
                            widgetView,
                            model.refreshRequest,
                            model.coroutineScope
                        )
                    }
                }
            }
            viewHandle.loadJob = lifecycleOwner.lifecycleScope.launch {
                // Model updates are dropped during layout or once detach has cleared view.
                viewHandle.loaderUpdates.collect { newModel ->
                    viewHandle.view?.takeIf { !widgetView.isInLayout }?.setModel(newModel)
                }
            }
        }
        if (registerInRegistry) {
            // Checked by identity so the same view is registered once even across repeated attach
            // calls.
            val registered = widgetViewRegistry.items.any { it.get() === widgetView }
            if (!registered) {
                widgetViewRegistry.items.add(WeakReference(widgetView))
            }
        }
        // Every attach call adds its own listener, which removes itself on detach.
        widgetView.addOnAttachStateChangeListener(
            WidgetAttachListener(viewHandle, registerInRegistry, this, onDetach)
        )
        return { syncTransactionVariable() }
    }

    private fun syncTransactionVariable() {
        // With no theme variables there is nothing to sync, so the call does nothing.
        val holder = evsaNixAdapter.themeVariables ?: return
        val theme = holder.themeProvider.resolveThemeMode().value()
        holder.variable.set(theme)
        holder.variableController.putOrUpdate(holder.variable)
    }

    fun setPaymentInProgress(inProgress: Boolean) {
        val controller = widgetController
        controller.logger.log("WidgetController.setPaymentInProgress", "inProgress" to inProgress)
        controller.evsaNixAdapter.setVariable(inProgress, "isPaymentProcess")
    }

    fun refreshAll(request: RefreshRequest = RefreshRequest(blocking = true)) {
        widgetController.refresh(request)
        activePaymentMethodBadgeController.refresh(request)

        // The snapshots are copies, so these refreshes run outside the registry locks.
        promoBannerRegistry.snapshot().forEach { it.refresh(request) }
        synoLiaRegistry.snapshot().forEach { it.refresh(request) }
    }

    fun setActiveOrder(
        checkoutOrderId: String?,
        paymentUrl: String,
        quickpayId: String?,
        transactionStatus: TransactionStatus?,
        transactionId: String
    ) {
        val controller = widgetController
        controller.logger.log("WidgetController.setActiveOrder")
        val adapter = controller.evsaNixAdapter
        adapter.setVariable(transactionId, "currentTransactionId")
        // Null ids are stored as empty strings so each variable always holds a string.
        adapter.setVariable(checkoutOrderId ?: "", "currentCheckoutOrderId")
        adapter.setVariable(quickpayId ?: "", "currentQuickpayId")
        adapter.setVariable(paymentUrl, "currentPaymentUrl")
        adapter.setVariable(transactionStatus?.value() ?: "", "currentTransactionStatus")
    }

    fun clearActiveOrder() {
        val controller = widgetController
        controller.logger.log("WidgetController.clearActiveOrder")
        val variableNames = arrayOf(
            "currentTransactionId",
            "currentCheckoutOrderId",
            "currentQuickpayId",
            "currentPaymentUrl",
            "currentTransactionStatus"
        )
        // Without a EvsaNix context there is nothing to clear, and the variables stay as last set.
        val component = controller.evsaNixAdapter.evsaNixContext?.component ?: return
        // These names must match those written in setActiveOrder, or stale values remain.
        component.variableController.get().removeAll(*variableNames)
    }
}
