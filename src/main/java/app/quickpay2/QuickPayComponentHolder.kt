/*
 * Builds one AppComponent from the constructor arguments and fixed module settings, wires
 * callbacks on its providers in init, and then drives it through CREATED, STARTED and CLEARED.
 * start subscribes the auth-dependent services and the process lifecycle observer once, and clear
 * tears them down, with the caller's store callback run either at once or later from the bottom
 * sheet's onDismissed. Refresh callbacks from three providers all go through reconcileState.
 * Lifecycle changes are made inside synchronized(this) blocks, and pendingClear passes the store
 * callback between clear and the dismissal callback.
 */
package app.quickpay2

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.auth.Authorized
import app.auth4.AuthToken
import app.bottomsheet.InstanceRegistry
import app.bottomsheet.factories.ScreenFactory
import app.bottomsheet.screens.BottomSheetScreenPresenterFactory
import app.config.Dependency
import app.config.LocaleTheme
import app.di2.AppComponent
import app.events.EventLogger
import app.factories.QuickPayStateHolder
import locale.code.LanguageCode
import app.logging.Log
import app.modules.analytics.AnalyticsModule
import app.modules.core.CoreModule
import app.modules.data.DataModule
import app.modules.network.NetworkModule
import app.modules.storage.StorageModule
import app.modules.ui.BottomSheetModule
import app.payment.ui.MerchantConfig
import app.payment.ui.ThemeMode
import app.payment.ui.UiLanguage
import app.session.SessionId
import app.settings2.QuickPaySessionHelper
import app.ui.BottomSheetConfig
import app.ui.mode.BottomSheetMode
import app.util.SessionIdGenerator
import widget.RefreshPolicy
import widget.RefreshRequest

/**
 * Holds the dependency injection component for a single runtime.
 * Manages lifecycle states, thread-safe access, and cleanup.
 */
class QuickPayComponentHolder(
    application: Application,
    merchantConfig: MerchantConfig,
    locale: UiLanguage,
    dependency: Dependency,
    theme: ThemeMode,
) {

    private val localeTheme = LocaleTheme(locale = locale, theme = theme)
    /**
     * A shared session holder, when present, replaces the local QuickPayStateHolder, and
     * dispatchAuthEvent acts only when it is absent.
     */
    private val authProvider = QuickPaySessionHelper.sessionHolder ?: QuickPayStateHolder()

    private val component: AppComponent
    private val eventLogger: EventLogger

    init {
        // The session id comes from the merchant id and is passed into the component as a
        // SessionId.
        val sessionId = SessionIdGenerator.create(merchantConfig.merchantId)
        val sessionIdValue = SessionId(sessionId)
        val bottomSheetModule = BottomSheetModule(
            BottomSheetConfig(
                bottomSheetMode = BottomSheetMode.REGULAR,
            ),
        )
        Log.debug(
            "QuickPayComponentHolder: creating component",
            "merchantId" to merchantConfig.merchantId,
            "sessionId" to sessionId,
        )
        val appComponent = AppComponent(
            CoreModule(4),
            DataModule(),
            NetworkModule(24),
            StorageModule(),
            AnalyticsModule(),
            localeTheme,
            merchantConfig,
            application,
            authProvider,
            bottomSheetModule,
            LanguageCode.RU,
            sessionIdValue,
            dependency,
        )
        // Each wire step only reads providers from appComponent, which is why they run before
        // component is assigned; lambdas that read component run later, after init has finished.
        wireBduiEngine(appComponent)
        wireBottomSheet(appComponent)
        wireDismissal(appComponent)
        wireItems(appComponent)
        component = appComponent
        // The logger is built after component is assigned because it reads moduleProvider from it.
        eventLogger = EventLogger(Log, component.moduleProvider.get())
    }

    // ------ State ------

    private var state: LifecycleState = LifecycleState.CREATED
    /**
     * Holds the store callback from clear until runPendingClear takes it, so the callback runs at
     * most once whether clear or onDismissed gets there first.
     */
    private var pendingClear: (() -> Unit)? = null

    // ------ Callback wiring ------

    /** Initializes the BDUI engine with its dependencies. */
    private fun wireBduiEngine(appComponent: AppComponent) {
        appComponent.bduiEngineProvider.get().init(appComponent.bduiDependenciesProvider.get())
    }

    /** Wires the bottom sheet screens and result callback. */
    private fun wireBottomSheet(appComponent: AppComponent) {
        val bottomSheetController = appComponent.bottomSheetApiProvider.get()
        val screenPresenterFactory = BottomSheetScreenPresenterFactory(
            dependencies = appComponent,
            screenFactories = setOf(
                ScreenFactory(2),
                ScreenFactory(3),
            ),
            logger = Log,
            customBackUrl = { appComponent.customBackUrls.route },
            isImageCaptchaEnabled = { component.config.isImageCaptchaEnabled.configValue.get<Boolean>() },
        )

        // The presenter factory is also registered in InstanceRegistry under the controller's
        // configKey, and clear removes that entry.
        bottomSheetController.config = screenPresenterFactory
        // Sheet results go to the action router fetched at each call.
        bottomSheetController.resultCallback = { result ->
            appComponent.actionRouterProvider.get().onBottomSheetResult(result)
        }
        InstanceRegistry.register(
            key = bottomSheetController.configKey,
            instance = screenPresenterFactory,
        )
    }

    /** Hands the bottom sheet a callback for its dismissal. */
    private fun wireDismissal(appComponent: AppComponent) {
        // This is the deferred path for clear: when clear waits for dismissal, this call runs the
        // store callback outside clear's lock.
        appComponent.bottomSheetApiProvider.get().onDismissed = {
            runPendingClear()
        }
    }

    /** Wires widget/method item refresh events. */
    private fun wireItems(appComponent: AppComponent) {
        appComponent.confirmProvider.get().onRefresh = { request ->
            reconcileState(request)
            val isStarted = synchronized(this) { state == LifecycleState.STARTED }
            if (isStarted) {
                appComponent.offlinePayOrchestrator.sendAuthBusEvents()
                appComponent.moduleProvider.get().onOfflinePayStateChanged()
            }
        }
        appComponent.stateProvider2.get().onRefresh = { request ->
            reconcileState(request)
        }
        appComponent.actionHandlerProvider.get().cache = { request ->
            reconcileState(request)
        }
    }

    /**
     * Reconciles polling with the config, then refreshes the widget as the request's policy asks.
     */
    private suspend fun reconcileState(request: RefreshRequest) {
        // Polling is reconciled with the config on every refresh, whatever the policy, before the
        // widget refresh.
        component.contentProvider.get().initModeProvider(
            component.offlinePayOrchestrator::reconcilePollingWithConfig,
        )
        when (request.policy) {
            RefreshPolicy.IF_NEEDED -> {
                val orchestrator = component.offlinePayOrchestrator
                // IF_NEEDED and FORCE differ only in the flag passed to refresh, false here and
                // true for FORCE; a null hostRef or a collected host passes null.
                orchestrator.refresher.refresh(orchestrator.hostRef?.get(), false)
            }
            RefreshPolicy.FORCE -> {
                val orchestrator = component.offlinePayOrchestrator
                orchestrator.refresher.refresh(orchestrator.hostRef?.get(), true)
            }
            RefreshPolicy.SKIP -> Unit
        }
    }

    // ------ Lifecycle ------

    /**
     * Clears all runtime state and releases resources.
     * Thread-safe — uses synchronized block to prevent race conditions.
     *
     * [clearStoreCallback] is deferred while a bottom sheet is still showing.
     */
    fun clear(clearStoreCallback: () -> Unit) {
        synchronized(this) {
            // A second clear returns here without running the callback, which makes clear
            // idempotent.
            if (state == LifecycleState.CLEARED) return
            Log.debug("QuickPayComponentHolder.clear")

            val wasBottomSheetShowing = runCatching {
                component.bottomSheetApiProvider.get().isShowing()
            }
            // If isShowing throws, getOrNull gives null, so the sheet counts as not showing and
            // the callback runs at once; the exception is still reported later.
            val hadBottomSheet = wasBottomSheetShowing.getOrNull() == true

            // Stored before dismissAll so that an onDismissed fired by the dismissal finds the
            // callback.
            pendingClear = clearStoreCallback
            val clearResetResult = runCatching {
                val controller = component.bottomSheetApiProvider.get()
                controller.dismissAll()
                controller.bottomSheetRef = null
                controller.fullscreenRef = null
                controller.clearReferences()
                InstanceRegistry.unregister(controller.configKey)
            }
            val clearResetError = clearResetResult.exceptionOrNull()

            // Checks again whether the sheet is still up after a failed reset.
            val recheckResult = if (hadBottomSheet && clearResetError != null) {
                runCatching { component.bottomSheetApiProvider.get().isShowing() }
            } else {
                null
            }

            // Wait for onDismissed only if a sheet was up and either the reset succeeded or a
            // recheck ran and returned true; a failed recheck means the callback runs now.
            val waitingForDismissal = hadBottomSheet && (
                clearResetError == null || recheckResult?.getOrNull() == true
                )

            // Each step runs in its own runCatching, so one failing step does not skip the rest.
            val cleanupSteps = listOf<() -> Unit>(
                ::stopMerchantSession,
                ::deactivateOfflinePayManager,
                ::stopActionProcessing,
                ::closeSingletons,
                ::cancelAllOfflineWorkers,
                { ProcessLifecycleOwner.get().lifecycle.removeObserver(eventLogger) },
            )

            // Errors from the sheet checks and reset are collected rather than thrown, so teardown
            // still completes.
            val cleanupErrors = listOfNotNull(
                wasBottomSheetShowing.exceptionOrNull(),
                clearResetError,
                recheckResult?.exceptionOrNull(),
            )

            val cleanupFailures = cleanupSteps.mapNotNull { operation ->
                runCatching(operation).exceptionOrNull()
            } + cleanupErrors

            // Set before any throw, so even a failed clear leaves the holder CLEARED and start
            // will then refuse to run.
            state = LifecycleState.CLEARED

            val storeClearError = if (!waitingForDismissal) {
                // Runs inside this lock; the nested synchronized in runPendingClear re-enters the
                // monitor this thread already holds.
                runCatching { runPendingClear() }.exceptionOrNull()
            } else {
                null
            }
            // Order of reporting: the store callback error first, then cleanup step failures in
            // list order, then check and reset errors; the first is thrown with the others added
            // as suppressed.
            val failures = listOfNotNull(storeClearError) + cleanupFailures
            val primaryFailure = failures.firstOrNull()
            if (primaryFailure != null) {
                failures.drop(1).forEach(primaryFailure::addSuppressed)
                throw primaryFailure
            }
        }
    }

    private fun invokeAllSuppressed(operations: List<() -> Unit>) {
        // Every operation runs even if an earlier one throws; the first failure is thrown with the
        // later ones suppressed, and nothing is thrown when all succeed.
        val failures = operations.mapNotNull { operation -> runCatching(operation).exceptionOrNull() }
        val primaryFailure = failures.firstOrNull() ?: return
        failures.drop(1).forEach(primaryFailure::addSuppressed)
        throw primaryFailure
    }

    /**
     * Runs the pending clear callback, if any, after the internal reset steps.
     */
    private fun runPendingClear() {
        val toRun: (() -> Unit)?
        synchronized(this) {
            // Taking and nulling the callback under the lock means a concurrent clear and
            // onDismissed cannot both run it.
            toRun = pendingClear
            pendingClear = null
        }
        if (toRun != null) {
            // The manager's cached session and state are reset before the caller's callback, and
            // all three run even if one fails.
            invokeAllSuppressed(
                listOf<() -> Unit>(
                    { component.quickPayManager.clearCachedSession() },
                    { component.quickPayManager.resetState() },
                    toRun,
                )
            )
        }
    }

    /**
     * Calls onClear on the bottom sheet controller; clear runs it as its fifth cleanup step.
     */
    private fun cancelAllOfflineWorkers() {
        component.bottomSheetApiProvider
            .get()
            .onClear()
    }

    private fun stopMerchantSession() {
        val orchestrator = component.offlinePayOrchestrator
        orchestrator.stopMerchantSession()
    }

    private fun closeSingletons() {
        component.closeSingletons()
    }

    private fun deactivateOfflinePayManager() {
        // Called both from clear and from the STARTED branch of the confirm refresh callback.
        component.moduleProvider.get().onOfflinePayStateChanged()
    }

    private fun stopActionProcessing() {
        val dependencyProvider = component.actionsBusProvider.get()
        dependencyProvider.release()
    }

    /**
     * Passes the current token to the auth provider when no shared session holder is set.
     */
    private fun dispatchAuthEvent() {
        // With a shared session holder the auth provider is that holder, so the token is passed
        // only to the local QuickPayStateHolder.
        if (QuickPaySessionHelper.sessionHolder == null) {
            val networkConfigProvider = component.networkConfigProvider.get()
            when (val state = networkConfigProvider.tokenFlow.value) {
                is Authorized -> {
                    // Only an Authorized token state gives a token; every other state leaves the
                    // listener untouched.
                    authProvider.setListener(AuthToken(state.credentials.token))
                }
                else -> Unit
            }
        }
    }

    /**
     * Starts the runtime; throws if it was already cleared.
     */
    fun start() {
        synchronized(this) {
            // check throws IllegalStateException with this message once clear has run.
            check(state != LifecycleState.CLEARED) { "QuickPay runtime is already cleared" }
            // A repeated start while STARTED does nothing, so listeners and the lifecycle observer
            // are added only once.
            if (state != LifecycleState.STARTED) {
                component.offlinePayOrchestrator.startListeningAuthFlow()
                component.actionHandlerProvider.get().startListeningItemsFlow()
                component.paymentMethodsRepositoryProvider.get().startListeningAuthFlow()
                component.eventSourceProvider.get().startListeningAuthFlow()

                // Runs after the auth flow listeners start and before the host syncs with
                // authProvider.
                dispatchAuthEvent()
                val dependencyProvider = component.hostProvider.get()
                dependencyProvider.syncAuthStateWithFacade(authProvider)

                val cryptoProvider = component.cryptoProvider2.get()
                cryptoProvider.bindAuthState()
                val actionBusSubProvider = component.actionsBusProvider.get()
                actionBusSubProvider
                    .bindAuthStoreToHandle410()
                val offlinePayOrchestratorDependencies = component.hostProvider2.get()
                offlinePayOrchestratorDependencies.tryStartSync(authProvider)
                // register the process lifecycle observer
                ProcessLifecycleOwner.get().lifecycle.addObserver(eventLogger)
                // reconcile polling with the config
                val networkConfigProvider2 = component.contentProvider.get()
                // This is the same reconciliation that reconcileState runs on each refresh.
                networkConfigProvider2.initModeProvider(
                    component.offlinePayOrchestrator::reconcilePollingWithConfig,
                )
                // Set last: if any step above throws, state stays CREATED and a later start runs
                // every step again.
                state = LifecycleState.STARTED
            }
        }
    }
}
