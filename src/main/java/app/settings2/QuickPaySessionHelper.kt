/*
 * Holds process-wide QuickPay session state and thin suspend wrappers that fetch the QuickPay
 * component and pass the current activity into its payment operations. initUi starts the runtime
 * on first use, then binds the component to the given activity through weak references, an auth
 * result launcher and a lifecycle observer. Each later initUi rebinds to the newer activity and
 * drops the previous launcher and observer.
 */
package app.settings2

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.auth4.ContextualStateHolder
import app.payment.ui.PaymentEventListener
import app.payment.ui.QuickPay
import app.quickpay2.RuntimeState
import authcontract.AuthContract
import plugins.host.PluginHost
import java.lang.ref.WeakReference
import logging.Log2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import oauthauth.LifecycleReleaseObserver

internal object QuickPaySessionHelper {
    @Volatile
    var instance: QuickPaySessionHelper? = null

    @Volatile
    var sessionHolder: ContextualStateHolder? = null

    @Volatile
    var listener: QuickPayListenerDelegate? = null

    internal suspend fun awaitSession(): Result<Any?> = QuickPay.awaitSession()

    internal suspend fun awaitSessionWith(operationLoading: Boolean): Result<Any?> =
        QuickPay.awaitSessionWith(operationLoading)

    /**
     * The activity passed on is whatever the weak reference still holds, so it is null before
     * initUi has run or once the bound activity has been collected; reconcilePolling is handed
     * over as the callback.
     */
    internal suspend fun pollPaymentState(): String {
        val component = QuickPay.requireInstance()
        return component.paymentOperations.getPaymentSessionId(
            activity = component.fragmentRef?.get(),
            callback = component::reconcilePolling,
        )
    }

    internal suspend fun pollPaymentSession(sessionId: String): String {
        val component = QuickPay.requireInstance()
        return component.paymentOperations.getCpqr(
            activity = component.fragmentRef?.get(),
            merchantId = sessionId,
            callback = component::reconcilePolling,
        )
    }

    internal suspend fun disableQuickPayment(): Result<Unit> {
        val component = QuickPay.requireInstance()
        return component.paymentOperations.disableQuickPayment(
            component.fragmentRef?.get(),
            component::notifyPaymentEnabledStateChanged,
        )
    }

    internal fun initUi(activity: FragmentActivity, fragmentManager: FragmentManager, listener: PaymentEventListener) {
        synchronized(this) {
            // Takes effect only when a QuickPayListenerDelegate has been stored in listener; the
            // swap is guarded by this object's monitor.
            this.listener?.delegate = listener
        }
        val container = QuickPay.serviceContainer
        // Start the runtime once; on failure release it and reset to the uninitialized state.
        val runtime = synchronized(container) {
            val current = container.value
            val currentRuntime = current.runtime
                ?: throw IllegalStateException("YandexQuickPay must be initialized before use. Call initialize() first.")
            if (!current.initialized) {
                try {
                    currentRuntime.start()
                } catch (error: Throwable) {
                    // Errors from clearing are attached as suppressed, so the start failure is the
                    // one rethrown.
                    runCatching { currentRuntime.clear {} }.exceptionOrNull()?.let { error.addSuppressed(it) }
                    container.value = RuntimeState()
                    throw error
                }
                // Marks the state initialized while keeping the same runtime, so later calls skip
                // start.
                container.value = RuntimeState(true, container.value.runtime)
            }
            currentRuntime
        }
        val component = runtime.component
        val logger = Log2.logger
        logger.d("initUi")
        // Weak references keep the component from holding the activity alive after it is
        // destroyed.
        component.fragmentRef = WeakReference(activity)
        component.fragmentManagerRef = WeakReference(fragmentManager)

        // The auth screen, where enable signs the user in: one launcher, on the activity of the
        // latest initUi, through the auth module's contract (none before the auth module is set up).
        val authorizationManager = component.authorizationManager
        logger.d("AuthorizationManager.initAuthLauncher")
        authorizationManager.authLauncher?.unregister()
        // Without an AuthContract the launcher is left null.
        authorizationManager.authLauncher = (PluginHost.currentChannelCall?.call as? AuthContract)?.let {
            activity.activityResultRegistry.register("quickpay_auth_launcher", it) {}
        }

        val lifecycle = activity.lifecycle
        val previousBinding = component.pendingState
        // The previous pair is stored untyped and cast back; removing its observer means only the
        // latest activity's lifecycle keeps one.
        if (previousBinding != null) {
            (previousBinding.first as Lifecycle).removeObserver(previousBinding.second as LifecycleObserver)
        }
        val observer = LifecycleReleaseObserver(component, 1)
        component.pendingState = Pair(lifecycle, observer)
        lifecycle.addObserver(observer)

        logger.d("initUi: completed")
    }
}
