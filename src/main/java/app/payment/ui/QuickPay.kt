package app.payment.ui

import android.app.Application
import app.dispatch2.DispatchRunnable
import app.quickpay2.QuickPayComponentHolder
import app.quickpay2.QuickPayDelegate
import app.quickpay2.RuntimeState
import app.settings2.QuickPayListenerDelegate
import callbacks.PaymentListener
import logging.Log2
import payment.widget.PromoBannerJsonLoader
import payment.widget.PromoBannerWidget
import payment.widget.WidgetViewHandle
import quickpay.widget.PromoBannerSlot
import sizes.BannerLayout
import sync.KotlinClassResult
import widget.AttachedWidget

/**
 * Singleton that manages the QuickPay SDK lifecycle and provides factory methods for widgets.
 *
 * Call [initialize] before creating any widget tree.
 */
public object QuickPay {

    /**
     * The language for the SDK appearance. Defaults to [UiLanguage.SYSTEM].
     */
    public var appearance: UiLanguage = UiLanguage.SYSTEM
        set(value) {
            // The field always keeps the value. It reaches a runtime only if one exists at the
            // time of the call.
            field = value
            currentRuntime()
                ?.localeTheme
                ?.locale
                ?.value = value
        }

    /**
     * The color theme for the SDK. Defaults to [ThemeMode.SYSTEM].
     */
    public var colorTheme: ThemeMode = ThemeMode.SYSTEM
        set(value) {
            field = value
            currentRuntime()
                ?.localeTheme
                ?.theme
                ?.value = value
        }

    /**
     * Reads and resets of the runtime lock on this object.
     */
    private val serviceContainer = KotlinClassResult(RuntimeState())

    /**
     * Initializes the SDK with the given [MerchantConfig] and [PaymentListener].
     */
    public fun initialize(
        config: MerchantConfig,
        application: Application,
        listener: PaymentListener,
    ) {
        Log2.d(
            "initialize",
            "merchantId" to config.merchantId,
            "environment" to config.environment,
            "forceTestingEnvironment" to false,
        )

        synchronized(this) {
            // The caller's listener is passed on only through this wrapper.
            val wrappedActivator = QuickPayListenerDelegate(listener)

            serviceContainer.post(
                DispatchRunnable(
                    application = application,
                    config = config,
                    listener = wrappedActivator,
                ),
            )
        }

        Log2.d("initialize: completed")
    }

    /**
     * Runs [action] through the current runtime, if any, then resets the SDK state.
     * A failure of [action] is rethrown after the reset.
     */
    public fun runInitialized(action: () -> Unit) {
        synchronized(serviceContainer) {
            val coordinator = serviceContainer.value.runtime
            // With no runtime, the action runs directly. Otherwise coordinator.clear runs it.
            val result = runCatching {
                if (coordinator == null) action() else coordinator.clear(action)
            }
            // The reset happens under the container lock, so currentRuntime callers wait until it
            // is finished.
            serviceContainer.value = RuntimeState()
            result.getOrThrow()
        }
    }

    /**
     * Returns the initialized SDK component,
     * throws IllegalStateException if SDK is not initialized.
     */
    public fun requireInstance(): QuickPayDelegate {
        val resolved = currentRuntime()
        // The runtime is read under the lock, but its component is read after the lock is
        // released.
        val operations = resolved?.component?.getCheckoutEvents()
        // error() throws IllegalStateException, which PromoBanner relies on catching.
        return operations ?: error("YandexQuickPay must be initialized before use. Call initialize() first.")
    }

    /**
     * Returns the result of the active payment method,
     * throws IllegalStateException if SDK is not initialized.
     */
    public suspend fun awaitSession(): Result<Any?> {
        // requireInstance runs at call time, so an uninitialized SDK throws before any suspension.
        return requireInstance().checkPaymentEnabled()
    }

    /**
     * Returns the result of onboarding process,
     * throws IllegalStateException if SDK is not initialized.
     */
    public suspend fun awaitSessionWith(checkAuth: Boolean): Result<Any?> {
        return requireInstance().showOnboardingIfNeeded(checkAuth)
    }

    /**
     * Registers a promo banner for [componentId] and attaches its content to [parent].
     */
    internal fun createPromoBanner(
        enabled: Boolean,
        componentId: String,
        listener: LoadingState,
        placement: String?,
        size: BannerLayout,
        parent: PromoBanner,
    ): AttachedWidget {
        val widgetManager = requireInstance().widgetManager
        val dependencies = widgetManager.promoBannerDependencies
        val jsonLoader = PromoBannerJsonLoader(
            componentId,
            dependencies.logger,
            placement,
            dependencies.dataSource,
            size,
        )
        val bannerWidget = PromoBannerWidget(
            dependencies.logger,
            dependencies.analyticsReporter,
            "promo_banner",
            dependencies.evsaNixAdapter,
            jsonLoader,
        )
        bannerWidget.eventHandler = widgetManager.eventHandler

        val registry = widgetManager.promoBanners
        // The slot is keyed by componentId, so re-attaching the same banner reuses its key.
        synchronized(registry.lock) {
            registry.slots[componentId] = PromoBannerSlot(bannerWidget, listener, placement, size)
        }

        val heightRes = when (size) {
            BannerLayout.HERO -> 2131165417
            BannerLayout.LARGE -> 2131165418
            BannerLayout.SLIM -> 2131165419
        }
        // HERO and LARGE share one placeholder. Only SLIM has its own.
        val placeholderRes = when (size) {
            BannerLayout.HERO, BannerLayout.LARGE -> 2131231084
            BannerLayout.SLIM -> 2131231083
        }

        return widgetManager.attach(
            WidgetViewHandle(
                enabled,
                bannerWidget,
                heightRes,
                Log2,
                { error: Throwable ->
                    widgetManager.reportPromoBannerLoadError(error, componentId, placement, size)
                },
                widgetManager::updateTheme,
                { widgetManager.placeholder(placeholderRes) },
            ),
            parent,
            { widgetManager.removePromoBanner(componentId) },
            false,
        )
    }

    private fun currentRuntime(): QuickPayComponentHolder? =
        synchronized(serviceContainer) { serviceContainer.value.runtime }
}
