package app.payment.ui

import android.app.Application
import app.quickpay2.QuickPayDelegate
import app.quickpay2.QuickPayRuntime
import app.quickpay2.RuntimeState
import app.settings2.QuickPayListenerDelegate
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Log2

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
    internal val serviceContainer = MutableStateFlow(RuntimeState())

    /**
     * Initializes the SDK with the given [MerchantConfig] and [PaymentListener].
     */
    public fun initialize(
        config: MerchantConfig,
        application: Application,
        listener: PaymentEventListener,
    ) {
        Log2.d(
            "initialize",
            "merchantId" to config.merchantId,
            "environment" to config.environment,
            "forceTestingEnvironment" to false,
        )

        synchronized(serviceContainer) {
            // The caller's listener is passed on only through this wrapper.
            val wrappedActivator = QuickPayListenerDelegate().also { it.delegate = listener }

            serviceContainer.value = RuntimeState(
                runtime = QuickPayRuntime(application, config, wrappedActivator, appearance, colorTheme),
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
    internal fun requireInstance(): QuickPayDelegate {
        val resolved = currentRuntime()
        // The runtime is read under the lock, but its component is read after the lock is
        // released.
        val operations = resolved?.component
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

    private fun currentRuntime(): QuickPayRuntime? =
        synchronized(serviceContainer) { serviceContainer.value.runtime }
}
