/*
 * Builds every quick pay service for one initialize inside a single init block, in dependency
 * order, and exposes their delegate as component. Lambdas reading component are handed out before
 * it is assigned, so they may only run after the constructor returns. One coroutine scope and a
 * CREATED, STARTED, CLEARED lifecycle frame the work. start launches the offline ticket sync and
 * the connectivity collector. clear dismisses the sheet, cancels the scope, stops polling and
 * destroys the flex screens, and the runtime cannot be started again afterwards.
 */
package app.quickpay2

import analytics.Analytics
import analytics.FlexScreenDefaults
import app.evsanix.EvsaNixVersionProvider
import app.suspend.second.PromoBannerRequester
import app.theme2.ThemeModeResolver
import app.widget3.PromoBannerLoader
import app.widget3.VersionedWidgetLoader
import app.widget3.WidgetDataLoader
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivConfiguration
import com.yandex.div.core.images.DivImageLoader
import evsanix.EvsaNixAdapter
import payment.widget.ActivePaymentMethodBadgeController
import payment.widget.ActivePaymentMethodBadgeJsonLoader
import payment.widget.JsonSourceLoader
import payment.widget.PromoBannerDependencies
import payment.widget.WidgetController
import kotlinx.coroutines.launch
import quickpay.widget.ConnectivityCollector
import quickpay.widget.PromoBannerRegistry
import quickpay.widget.QuickPaySettingsLoader
import quickpay.widget.SynoLiaRegistry
import app.di2.EventSource
import app.evsanix.actions.DivActionContext
import app.lanvino.DivActionHandler2
import app.order2.PaymentEntryPointTracker
import app.promo.PaymentGuard
import app.promo.PromoBannerTracker
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action.DivActionHandlerImpl
import quickpay.widget.WidgetDependencies
import quickpay.widget.QuickPayWidgetLoader
import quickpay.widget.QuickPayWidgetManager
import quickpay.widget.WidgetViewRegistry
import widget.BstRefreshPolicy
import widget.RefreshRequest
import android.app.Activity
import android.app.Application
import app.bottomsheet.BottomSheetController
import app.bottomsheet.InstanceRegistry
import java.lang.ref.WeakReference
import app.bottomsheet.config.BottomSheetConfig
import app.bottomsheet.config.BottomSheetPlugin
import app.bottomsheet.document.DocumentQueryHolder
import app.component.EnvironmentInfoProvider
import app.component.SdkComponent
import app.fragment.FragmentManagerProvider
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.FlexComponent
import sdk.setup.QueriesManager
import android.content.Context
import android.net.ConnectivityManager
import app.analytics.CurrentTimeMillisFunction
import app.api.ApiRequestHandler
import app.biometric.PaymentSessionProvider
import app.biometric.QuickPayManager
import app.biometric.BiometricErrorChecker
import app.biometric2.ElteVikAuthenticator
import app.config.LocaleTheme
import app.config4.ConfigHolder
import app.coroutine.QuickPayStateRepository
import app.credential.DeviceCredentialAuthenticator
import app.factories.QuickPayStateHolder
import app.keystore.KeyPairManager
import app.keystore.KeystoreErrors
import app.network.ApiClient
import app.bin.BinInfoRepository
import app.sync.UrlResolveUseCase
import app.tasks.BinInfoMemoryDataSource
import java.util.Optional
import payment.card.CardPaymentUseCase
import payment.card.requests.CardRequestFacade
import ui.cardinput.CardInputDependencies
import app.network2.ApiConverter
import app.offline.batch.ElteVikRepository
import app.offline.batch.PayTicketBindingRepository
import app.offlinepay.OfflinePayTicketsSyncManager
import app.offlinepay.OfflineTicketsManager
import app.order2.PaymentProcessManager
import app.order2.QuickPayOrdersRepository
import app.remote2.RemoteActionUseCase
import remote.action.RemoteActionHandler
import sdk.setup.BaseQueriesProvider
import app.order2.QuickPayAuthManager
import app.payment.ui.MerchantConfig
import app.payment.ui.PaymentEventListener
import app.payment.ui.ThemeMode
import app.payment.ui.UiLanguage
import app.policy.AuthenticatorPolicy
import app.promo.ProductEventReporter
import app.remote.ApiRequestMapper
import app.request2.ApiDataSource
import app.requester.PaymentRequester
import app.typeface.api.TypefaceFetcher as AuthSessionRequester
import app.settings.SettingsRequestHandler
import app.settings2.QuickPaySessionHelper
import api.action.ApiQueryAction
import auth.biometric.BiometricAvailabilityChecker
import auth.gateway.AuthGateway
import barcode.binding.BarcodeFetchUseCase
import dispatchers.AppDispatchers
import dpop.DpopProofSigner
import dpop.EcKeyJwkConverter
import encoding.Base64UrlEncoder
import encoding.EncoderPair
import engine.callbacks.QuickPayRemoteConfigLoader
import events.QuickPayStateListenerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import logging.Log2
import app.platform.AppearanceBridge
import memory.MemoryAuthDataSource
import merchant.MerchantId
import net.ixrino.NetworkStatusSource
import offline.paytickets.SharedPrefsOfflineStorage
import payment.retrieve.RetrieveUseCase
import sdk.quickpay.QuickPayActivationManager
import timemark.LongEncoder
import webview.repository.OfflinePayAuthenticator
import z85.TokenEncoder

/**
 * The quick pay runtime of one initialize: builds the services the quick pay calls run through
 * (settings, activation, the DPoP keys and their bindings, pay tickets, offline tickets) around
 * the session holder, and hands out their delegate as [component]. It stands for the DI component
 * QuickPayComponentHolder builds (app.di2.AppComponent), which is left out (README).
 */
internal class QuickPayRuntime(
    application: Application,
    config: MerchantConfig,
    listener: PaymentEventListener,
    locale: UiLanguage,
    theme: ThemeMode,
) {
    /**
     * The same holder feeds the sheet config's theme lambda and the widgets' ThemeModeResolver,
     * and both read theme.value at each call.
     */
    val localeTheme = LocaleTheme(locale = locale, theme = theme)

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings. The scope is cancelled
     * only in clear(), and a cancelled scope cannot launch again, which is why CLEARED is final.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** A shared session holder wins; otherwise this runtime owns a fresh one. */
    private val authProvider = QuickPaySessionHelper.sessionHolder ?: QuickPayStateHolder()

    /**
     * Moves only forward, CREATED to STARTED to CLEARED, and is always read and written under
     * synchronized(this). clear() is allowed straight from CREATED.
     */
    private var state = LifecycleState.CREATED

    val component: QuickPayDelegate

    /** Fetches the offline ticket batch for this session (started with the runtime). */
    private val offlineSync: OfflinePayTicketsSyncManager

    /** What the widgets' reconnect refresh needs (started with the runtime). */
    private val widgetDependencies: WidgetDependencies

    /** What the sheet's card input asks the pay API through: the card's bin info, its tokenization. */
    private val cardInput: CardInputDependencies

    /**
     * Each service is built after everything it takes, so reordering these lines breaks
     * construction. The only exception is component, which is reached through lambdas.
     */
    init {
        Log2.d("QuickPayRuntime: creating component", "merchantId" to config.merchantId)
        // The settings repository and the activation manager wrap this same preferences file, each
        // through its own PreferencesHolder.
        val preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // Every pay API service below shares this one client, and the client is built over the
        // session holder chosen above.
        val api = ApiClient(authProvider)
        val analytics = Analytics()
        // Assigned here, but the sheet plugin reads cardInput only later, when it builds a
        // FlexComponent during navigation.
        cardInput = CardInputDependencies(analytics, BinInfoRepository(BinInfoMemoryDataSource(), CardRequestFacade(UrlResolveUseCase(api), CardPaymentUseCase(api, Optional.empty<Any>()))))
        val reporter = ProductEventReporter(analytics)
        val settingsRepository = QuickPayStateRepository(
            app.storage.PreferencesHolder(preferences),
            SettingsRequestHandler(BarcodeFetchUseCase(api), RetrieveUseCase(api)),
        )
        val activationManager = QuickPayActivationManager(ConfigHolder(config), app.prefs2.PreferencesHolder(preferences))
        // Receives the runtime scope, so its coroutines end when clear() cancels that scope.
        val remoteConfigLoader = QuickPayRemoteConfigLoader(reporter, PaymentRequester(ApiRequestHandler(api)), scope)

        val encoder = Base64UrlEncoder()
        val policy = AuthenticatorPolicy()
        val deviceCredential = DeviceCredentialAuthenticator(analytics)
        val tokenEncoder = TokenEncoder()
        // The one instance is shared by the binding repository and the ticket repository. The
        // signer and ElteVikAuthenticator also share the policy, the device credential
        // authenticator and KeystoreErrors.
        val dpopManager = OfflinePayAuthenticator(
            analytics,
            DpopProofSigner(analytics, policy, deviceCredential, encoder, KeystoreErrors),
            EcKeyJwkConverter(encoder),
            KeyPairManager(),
            EncoderPair(LongEncoder(tokenEncoder), tokenEncoder),
            ElteVikAuthenticator(analytics, policy, deviceCredential, KeystoreErrors),
        )
        // Bundles five request adapters, all over the same api client, and is shared by both
        // offline repositories.
        val gateway = AuthGateway(
            ApiRequestMapper(api),
            AuthSessionRequester(api),
            ApiDataSource(api),
            ApiConverter(api),
            ApiQueryAction(api),
        )
        // Uses a preferences file of its own, separate from PREFERENCES, and is shared by both
        // repositories below.
        val offlineStorage = SharedPrefsOfflineStorage(
            CurrentTimeMillisFunction,
            application.getSharedPreferences(OFFLINE_PREFERENCES, Context.MODE_PRIVATE),
        )
        // This repository and the next take the same dpopManager, gateway and offlineStorage
        // instances.
        val dpopRepository = PayTicketBindingRepository(dpopManager, MemoryAuthDataSource(), gateway, offlineStorage)
        val offlineTickets = ElteVikRepository(CurrentTimeMillisFunction, dpopManager, gateway, offlineStorage)
        // Also used by the widgets' bstRefresh to flush and rebind the BST.
        val authorizationManager = QuickPayAuthManager(authProvider, dpopRepository)
        // Assumes the system service is present and is a ConnectivityManager; otherwise the cast
        // throws here.
        val networkStatus = NetworkStatusSource(application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Built before paymentProcessManager because that manager takes it.
        val widgetManager = widgetManager(application, config, api, reporter, activationManager, authorizationManager, settingsRepository)
        val paymentProcessManager = PaymentProcessManager(QuickPayOrdersRepository(api), widgetManager, listener, scope)
        // start() later launches the ConnectivityCollector on this scope, which is the runtime's
        // own scope.
        widgetDependencies = WidgetDependencies(networkStatus, scope, widgetManager)
        // Runs while component is still unassigned; the controller reaches it only through the
        // FragmentManagerProvider lambda.
        val sheet = bottomSheet()
        // The offline tickets manager does its work on Dispatchers.IO.
        val paymentOperations = QuickPayManager(
            activationManager,
            reporter,
            BiometricAvailabilityChecker(application),
            authorizationManager,
            authProvider,
            sheet,
            config,
            networkStatus,
            application,
            dpopRepository,
            OfflineTicketsManager(reporter, config, AppDispatchers(Dispatchers.IO), dpopRepository, offlineTickets, remoteConfigLoader),
            offlineTickets,
            paymentProcessManager,
            PaymentSessionProvider(reporter, authorizationManager, BiometricErrorChecker(), dpopRepository),
            remoteConfigLoader,
            settingsRepository,
            widgetManager,
        )
        // The { component } lambdas in the widget actions, the sheet and offlineSync must not be
        // invoked before this assignment completes.
        component = QuickPayDelegate(
            activationManager,
            reporter,
            authorizationManager,
            authProvider,
            sheet,
            dpopRepository,
            offlineTickets,
            paymentOperations,
            paymentProcessManager,
            remoteConfigLoader,
            scope,
            settingsRepository,
            QuickPayStateListenerHolder(listener),
            widgetManager,
        )
        // Built after component but not started; start() calls offlineSync.start().
        offlineSync = OfflinePayTicketsSyncManager(
            reporter,
            BiometricAvailabilityChecker(application),
            authProvider,
            networkStatus,
            { component },
            AppDispatchers(Dispatchers.IO),
            dpopRepository,
            MerchantId(config.merchantId),
            offlineTickets,
            remoteConfigLoader,
            scope,
        )
    }

    /** The flex screens of the sheets, made for the activity the sheet is shown in. */
    private var flex: FlexComponent? = null
    /**
     * These initializers run after the init block. That is harmless only because init never writes
     * flex or flexActivity, and the plugin lambda that does runs later, during navigation.
     */
    private var flexActivity: Activity? = null

    /**
     * The quick pay sheet, shown on the fragment manager initUi hands the delegate; its navigation
     * starts at the flex screen of the query the delegate puts in its DocumentQueryHolder, drawn in
     * the theme Dart gave initialize.
     */
    private fun bottomSheet(): BottomSheetController {
        // The one holder is shared by the controller and the plugin, so the plugin can create the
        // destination for the query the delegate stored.
        val documentQueryHolder = DocumentQueryHolder()
        val controller = BottomSheetController(documentQueryHolder, FragmentManagerProvider { component }, Log2.logger, QueriesManager())
        val environment = EnvironmentInfoProvider()
        val flexScreens = BottomSheetPlugin { navController ->
            val activity = navController.context as Activity
            // The check compares by reference. For example, if the sheet opens in activity A, then
            // in A again, and then in B, A's FlexComponent is built once, reused once, and
            // destroyed before B's is built.
            if (flexActivity !== activity) {
                flex?.destroy()
                flex = FlexComponent(activity, environmentInfoProvider = environment, cardInput = cardInput)
                flexActivity = activity
            }
            documentQueryHolder.createDestination(navController)
        }
        // The theme lambda is read on demand, so a theme change made after initialize still
        // reaches the sheet.
        controller.config = BottomSheetConfig(SdkComponent { environment }, Log2.logger, listOf(flexScreens)) {
            localeTheme.theme.value
        }
        // A sheet made again after its process was recreated finds the config by this key.
        InstanceRegistry.instances[controller.configKey] = WeakReference(controller.config)
        // The sheet gets the same session holder as the API client and the delegate.
        controller.sessionHolder = authProvider
        return controller
    }

    /**
     * The widgets' manager: the payment methods widget, the active payment method badge and the
     * promo banners, each loaded from the pay API and shown through the DivKit layer. A load
     * answered 401 is retried once after the regular key is bound again (a new BST).
     */
    private fun widgetManager(
        application: Application,
        config: MerchantConfig,
        api: ApiClient,
        reporter: ProductEventReporter,
        activationManager: QuickPayActivationManager,
        authorizationManager: QuickPayAuthManager,
        settingsRepository: QuickPayStateRepository,
    ): QuickPayWidgetManager {
        // The widgets' div actions: authorize and the external events, over the delegate (built next).
        val registry = PromoBannerRegistry()
        // The same registry is shared by PaymentGuard and QuickPayWidgetManager, just as the
        // banner registry is shared by PromoBannerTracker and the manager.
        val toggles = SynoLiaRegistry()
        // One tracker is shared by the banner tracker and the payment guard.
        val entryPoints = PaymentEntryPointTracker(Log2)
        val actions = DivActionContext(scope, QuickPaySettingsLoader(settingsRepository), Log2, EventSource(
            { component },
            PromoBannerTracker(reporter, authProvider, entryPoints, registry),
            PaymentGuard(reporter, authProvider, entryPoints, toggles),
            reporter,
        ))
        // The same controller goes to the action handler, the DivConfiguration and the
        // EvsaNixAdapter.
        val variables = DivVariableController()
        // A remote action outside a sheet carries no sheet's base queries.
        val remoteActions = RemoteActionUseCase(api, object : BaseQueriesProvider { override val queries = emptyMap<String, List<String>>() })
        // Keys are the div action names. The three DivActionHandler2 entries share one actions
        // context and differ only in their int argument.
        val handlers = mapOf(
            "authorize" to DivActionHandler2(actions, 0),
            "open_web_view" to DivActionHandler2(actions, 1),
            "remote_action" to RemoteActionHandler(scope, actions, remoteActions),
            "send_external_event" to DivActionHandler2(actions, 2),
            "analytics" to resolution.ActionHandler2(reporter.analytics),
            "quick_pay_report_expand_state_change" to resolution.ActionHandler2(AppearanceBridge, Log2),
        )
        // The image loader is an empty object and relies on the interface's defaults.
        val configuration = DivConfiguration.Builder(object : DivImageLoader {}).actionHandler(DivActionHandlerImpl(handlers, variables)).divVariableController(variables)
        val evsaNix = EvsaNixAdapter(Div2Context(application, configuration.build()), variables)
        val version = EvsaNixVersionProvider(EVSANIX_VERSION)
        val analytics = FlexScreenDefaults(reporter)
        // Only a FORCE request does anything: it flushes the BST and then refreshes the regular
        // one. Every other policy returns at once. getOrThrow passes a failed refresh up to the
        // fetching controller.
        val bstRefresh: suspend (RefreshRequest) -> Unit = { request ->
            if (request.bstRefreshPolicy == BstRefreshPolicy.FORCE) {
                authorizationManager.flushBst("widget_unauthorized")
                authorizationManager.refreshRegularBst(null, false, config.merchantId).getOrThrow()
            }
        }
        // The widget's loader and the banner requester both read the activation manager's
        // stateHolder.
        val widget = WidgetController(analytics, Log2, JsonSourceLoader(QuickPayWidgetLoader(VersionedWidgetLoader(version, api, activationManager.stateHolder))), evsaNix)
        val badge = ActivePaymentMethodBadgeController(Log2, analytics, evsaNix, ActivePaymentMethodBadgeJsonLoader(Log2, WidgetDataLoader(version, api)))
        // The widget and the badge get the same fetcher, assigned after construction.
        widget.fetcher = bstRefresh
        badge.fetcher = bstRefresh
        val banners = PromoBannerDependencies(analytics, evsaNix, Log2, PromoBannerLoader(version, PromoBannerRequester(api, activationManager.stateHolder)))
        return QuickPayWidgetManager(
            badge,
            reporter,
            ThemeModeResolver(application) { localeTheme.theme.value },
            evsaNix,
            banners,
            registry,
            scope,
            widget,
            WidgetViewRegistry(),
            toggles,
        )
    }

    /** Starts the runtime; throws once it was cleared, and a second start does nothing. */
    fun start() {
        // The lock covers only the state change. If two start() calls race, only the first goes on
        // to launch the work.
        synchronized(this) {
            check(state != LifecycleState.CLEARED) { "QuickPay runtime is already cleared" }
            if (state == LifecycleState.STARTED) return
            state = LifecycleState.STARTED
        }
        offlineSync.start()
        // Launched on the runtime scope, so clear() cancels it.
        widgetDependencies.scope.launch { ConnectivityCollector(widgetDependencies).run() }
    }

    /**
     * Closes the sheet and stops the runtime's work, then runs [clearStoreCallback]; a failed sheet
     * reset is thrown after it. A second clear does nothing.
     */
    fun clear(clearStoreCallback: () -> Unit) {
        // The sheet reset's outcome is kept here so that the lock block still finishes, and the
        // work still stops, when the reset throws.
        val sheetReset: Result<*>
        synchronized(this) {
            if (state == LifecycleState.CLEARED) return
            Log2.d("QuickPayRuntime.clear")
            sheetReset = runCatching {
                // Assumes the delegate's holder is the BottomSheetController that bottomSheet()
                // built.
                val controller = component.bottomSheetHolder as BottomSheetController
                controller.dismissAll()
                controller.bottomSheetRef = null
                controller.clearReferences()
                // Removes the registry entry that bottomSheet() added.
                InstanceRegistry.instances.remove(controller.configKey)
            }
            // Set before the scope is cancelled, so any later start() fails its check.
            state = LifecycleState.CLEARED
            scope.cancel()
            component.paymentProcessManager.stopPolling()
            flex?.destroy()
        }
        // Runs outside the lock and after the work has stopped, even when the sheet reset failed.
        // Only afterwards is that failure rethrown.
        clearStoreCallback()
        sheetReset.getOrThrow()
    }

    private companion object {
        /**
         * Shared by the settings repository and the activation manager.
         */
        const val PREFERENCES = "finsdk_shared_prefs"
        const val OFFLINE_PREFERENCES = "finsdk_offline_pay_tickets"
        /**
         * Passed to EvsaNixVersionProvider for the widget, badge and banner loaders.
         */
        const val EVSANIX_VERSION = "31.0"
    }
}
