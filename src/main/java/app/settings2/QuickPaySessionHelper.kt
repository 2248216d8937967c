package app.settings2

import activityresult.MemoryKeyDataSource
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.m0_2
import app.auth4.ContextualStateHolder
import app.payment.ui.PaymentEventListener
import app.payment.ui.QuickPay
import app.quickpay2.RuntimeState
import java.lang.ref.WeakReference
import logging.Log2
import oauthauth.LifecycleReleaseObserver

internal object QuickPaySessionHelper {
    @Volatile
    var instance: QuickPaySessionHelper? = null

    @Volatile
    var sessionHolder: ContextualStateHolder? = null

    @Volatile
    var listener: QuickPayListenerDelegate? = null

    internal suspend fun awaitSession(): Result<Cpqr?> = QuickPay.awaitSession()

    internal suspend fun awaitSessionWith(operationLoading: Boolean): Result<Cpqr?> =
        QuickPay.awaitSessionWith(operationLoading)

    internal suspend fun pollPaymentState(): PaymentSessionState? {
        val component = QuickPay.container.get().component.get()
        return component.paymentOperations.getPaymentSessionId(
            hostFragment = component.activityRef?.get(),
            onStateUpdate = component::reconcilePollingAfterPaymentSession,
        )
    }

    internal suspend fun pollPaymentSession(sessionId: String): PaymentSessionState {
        val component = QuickPay.container.get().component.get()
        return component.paymentOperations.getCpqr(
            hostFragment = component.activityRef?.get(),
            previousSessionId = sessionId,
            onStateUpdate = component::reconcilePollingAfterPaymentSession,
        )
    }

    internal fun initUi(activity: FragmentActivity, fragmentManager: m0_2, listener: PaymentEventListener) {
        // If no QuickPayListenerDelegate is set, the passed listener is not stored and receives no
        // events.
        synchronized(this) {
            this.listener?.delegate = listener
        }
        val container = QuickPay.container
        // Start the runtime once; on failure release it and reset to the uninitialized state.
        val runtime = synchronized(container) {
            val current = container.state
            val currentRuntime = current.runtime
                ?: throw IllegalStateException("YandexQuickPay must be initialized before use. Call initialize() first.")
            // Holding the container lock means concurrent initUi calls start the runtime only
            // once.
            if (!current.initialized) {
                try {
                    currentRuntime.start()
                } catch (error: Throwable) {
                    // A failure while releasing is attached as suppressed, so the start error is
                    // still the one thrown.
                    runCatching { currentRuntime.release {} }.exceptionOrNull()?.let { error.addSuppressed(it) }
                    container.state = RuntimeState()
                    throw error
                }
                // Keeps the same runtime and only flips the initialized flag, so later calls skip
                // start().
                container.state = RuntimeState(true, container.state.runtime)
            }
            currentRuntime
        }
        val component = runtime.component.get()
        val logger = Log2.logger
        logger.d("initUi")
        // Weak references keep the component from holding the activity or fragment manager alive
        // past destruction.
        component.activityRef = WeakReference(activity)
        component.fragmentManagerRef = WeakReference(fragmentManager)

        val authorizationManager = component.authorizationManager
        val registrySource = MemoryKeyDataSource(activity.activityResultRegistry)
        authorizationManager.logger.d("AuthorizationManager.initAuthLauncher")
        val previousLauncher = authorizationManager.authLauncher
        // Unregisters the launcher from any earlier initUi, so repeated calls leave only one
        // registered launcher.
        if (previousLauncher != null) {
            previousLauncher.launcher.unregister()
        }
        val store = authorizationManager.pendingSessionStore
        // Reading and removing the key under the store lock means a saved session is reported only
        // once.
        val pending = synchronized(store) {
            val saved = store.prefs.getString(store.key, null)
            if (saved == null) {
                null
            } else {
                val editor = store.prefs.edit()
                editor.remove(store.key)
                editor.apply()
                store.parse(saved)
            }
        }
        // An OAuth flow saved before the process died is reported as interrupted.
        if (pending != null) {
            var durationMs: Long? = null
            val startedAt = pending.startedAtMs
            if (startedAt != null) {
                val elapsed = System.currentTimeMillis() - startedAt
                // Example: started at 1000 and now 4500 gives 3500 ms. A negative gap from a clock
                // change leaves the duration null.
                if (elapsed >= 0L) {
                    durationMs = elapsed
                }
            }
            authorizationManager.logger.d(
                "AuthorizationManager: draining interrupted OAuth",
                "savedSessionId" to pending.savedSessionId,
                "durationMs" to durationMs,
            )
            authorizationManager.analytics.reportAuthResult(
                durationMs,
                null,
                true,
                pending.scenario,
                "process_interrupted",
                pending.savedSessionId,
                pending.source,
            )
        }
        // The new launcher is created only after the interrupted session has been drained.
        authorizationManager.authLauncher = authorizationManager.launcherFactory.create(
            registrySource,
            authorizationManager.context,
            authorizationManager::handleAuthResult,
        )

        val lifecycle = activity.lifecycle
        val previousBinding = component.lifecycleBinding
        // Detaches the observer from the previous lifecycle, so only one release observer is bound
        // to the component.
        if (previousBinding != null) {
            previousBinding.first.removeObserver(previousBinding.second)
        }
        val observer = LifecycleReleaseObserver(component)
        component.lifecycleBinding = Pair(lifecycle, observer)
        lifecycle.addObserver(observer)
        logger.d("initUi: completed")
    }
}
