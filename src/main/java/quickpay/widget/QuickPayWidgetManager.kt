package quickpay.widget

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.payment.ui.BaseWidget
import app.payment.ui.ConfigurationListener
import app.promo.ProductEventReporter
import app.theme2.ThemeModeResolver
import evsanix.EvsaNixAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log2
import payment.widget.ActivePaymentMethodBadgeController
import payment.widget.PromoBannerDependencies
import payment.widget.WidgetController
import payment.widget.WidgetFlowCollector
import payment.widget.WidgetViewHandle
import sizes.BannerLayout
import widget.RefreshRequest

/**
 * The quick pay widgets' hub: attaches each widget view to its loader, and refreshes, themes and
 * feeds the order state to the widgets. The payment toggle's widget and the widgets' appearance
 * settings are left out (README).
 */
class QuickPayWidgetManager(
    val activePaymentMethodBadgeController: ActivePaymentMethodBadgeController,
    val analyticsReporter: ProductEventReporter,
    val bduiThemeProvider: ThemeModeResolver,
    val evsaNixAdapter: EvsaNixAdapter,
    val promoBannerDependencies: PromoBannerDependencies,
    val promoBannerRegistry: PromoBannerRegistry,
    val scope: CoroutineScope,
    val widgetController: WidgetController,
    val widgetViewRegistry: WidgetViewRegistry,
    val toggleRegistry: SynoLiaRegistry
) {

    // Returns a callback that re-syncs the theme variable.
    fun attach(
        viewHandle: WidgetViewHandle,
        widgetView: BaseWidget,
        onDetach: (() -> Unit)?,
        registerInRegistry: Boolean
    ): ConfigurationListener {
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
            // The first load refreshes the BST when due; later reloads go as the loader's reload
            // events ask.
            viewHandle.loadWidget(
                widgetView,
                RefreshRequest(),
                lifecycleOwner.lifecycleScope
            )
            viewHandle.reloadJob = lifecycleOwner.lifecycleScope.launch {
                WidgetFlowCollector(viewHandle, widgetView, lifecycleOwner).run()
            }
            // The div actions the screens ask of this widget run on its view.
            viewHandle.updateJob = lifecycleOwner.lifecycleScope.launch {
                viewHandle.controller.divActionRequests.collect { viewHandle.executeDivAction(it, widgetView) }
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
        return ConfigurationListener { updateTheme() }
    }

    /** Sets the widgets' theme variable to the theme quick pay shows now ("day" or "night"). */
    fun updateTheme() {
        evsaNixAdapter.setVariable(bduiThemeProvider.resolveThemeMode().name.lowercase(), "theme")
    }

    /** The loading placeholder of a widget: the given drawable, as high as the widget's design height. */
    fun placeholder(drawableRes: Int) = WidgetSizeFactory(this, drawableRes, LoadingType.Shimmer)

    fun reportWidgetLoadError(error: Throwable) {
        analyticsReporter.reportRuntimeError("QuickPayWidgetManager.widget", error)
    }

    fun reportBadgeLoadError(error: Throwable) {
        analyticsReporter.reportRuntimeError("QuickPayWidgetManager.badge", error)
    }

    fun reportPromoBannerLoadError(error: Throwable, componentId: String, placement: String?, size: BannerLayout) {
        Log2.d("QuickPayWidgetManager.promoBanner: failed", "componentId" to componentId, "placement" to placement, "size" to size)
        analyticsReporter.reportRuntimeError("QuickPayWidgetManager.promoBanner", error)
    }

    /** Drops the banner's slot once its view is detached. */
    fun removePromoBanner(componentId: String) {
        synchronized(promoBannerRegistry.lock) { promoBannerRegistry.banners.remove(componentId) }
    }

    fun setPaymentInProgress(inProgress: Boolean) {
        val controller = widgetController
        controller.logger.log("WidgetController.setPaymentInProgress", "inProgress" to inProgress)
        controller.evsaNixAdapter.setVariable(inProgress, "isPaymentProcess")
    }

    fun refreshAll(request: RefreshRequest = RefreshRequest()) {
        widgetController.triggerReload(request)
        activePaymentMethodBadgeController.triggerReload(request)

        // The snapshot is a copy, so these refreshes run outside the registry lock.
        promoBannerRegistry.snapshot().forEach { it.triggerReload(request) }
    }
}
