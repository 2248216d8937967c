/*
 * Builds one of seventeen dependency objects on demand, choosing it by caseId and drawing its
 * inputs from three upstream providers. Each get call asks the providers in the order the branch
 * lists them, casts each result to the type the target constructor needs and builds a new
 * instance; the class keeps no cache between calls. Branches are linked through their types: the
 * else branch makes the IdentifiersProvider that case 15 reads, and case 3 makes the
 * PayTicketBindingRepository that case 8 reads. A provider of the wrong kind, or a result of the
 * wrong type, fails at its cast when get runs, not when the factory is constructed.
 */
package app.factories

import actions.ActionDispatcher
import activation.ActivationProvider
import analytics.Analytics
import android.content.Context
import app.modules.CoreModule
import app.modules.DependencyModule
import auth.gateway.AuthGateway
import payment.widget.ActivePaymentMethodBadgeController
import payment.widget.ActivePaymentMethodBadgeJsonLoader
import payment.widget.WidgetController
import barcode.usecase.BarcodeGenerateUseCase
import barcode.binding.BarcodeFetchUseCase
import bdui.BduiActionsDelegate
import app.di.DelegatingProvider
import app.di.DependencyFactory
import auth.biometric.BiometricAvailabilityChecker
import payment.card.CardPaymentUseCase
import payment.card.requests.CardRequestFacade
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter
import app.redirect.ComponentProvider
import coroutines.CoroutineScope
import debugenv.DebugEnvironmentChecker
import dependencies.AnalyticsSink
import quickpay.analytics.DependencyProvider
import app.identifiers.DeviceIdHolder
import app.identifiers.UuidHolder
import di.ContextProvider
import di.CoordinatorProvider
import di.Factory
import di.Provider2
import app.async.EmptyRequestUseCase
import app.di4.FlexComponentProvider
import flexscreen.FlexScreenModel
import host.PaymentMethodBadgeSource
import app.network.HttpClientConfig
import identifiers.IdentifiersProvider
import app.installation.InstallationIdStore
import app.items.ItemListRequestHandler
import itemprice.ItemPriceRequester
import keys.MemoryKeyDataSource
import limits.Limit
import logging.Log2
import logholder.LoggerHolder
import logs.Logger2
import app.request.MerchantRequest
import net.ixrino.NetworkStatusSource
import offline.paytickets.OfflinePayTicketStorage
import webview.repository.OfflinePayAuthenticator
import app.biometric.BiometricErrorChecker
import app.biometric.PaymentSessionProvider
import platform.PlatformProvider
import platform.PlatformWrapperStore
import app.promo.ProductEventReporter
import promo.PromoProvider
import promoscreen.PromoScreenHolder
import app.order2.QuickPayAuthManager
import quickpay.widget.QuickPayWidgetManager
import quickpay.widget.WidgetDependencies
import app.remote2.RemoteActionUseCase
import remote.action.RemoteActionHandler
import coroutine.state.ReportSender
import reports.ReportStateProvider
import requests.MerchantIdResolver
import requests.RequestExecutor
import requests.RequestExecutorProvider
import app.callback.Resolver
import payment.retrieve.RetrieveUseCase
import app.core2.SdkDependencies
import sdkversion.SdkVersionProvider
import authaction.ServiceFactory
import app.auth6.Bst401ClearHandler
import app.settings.SettingsRequestHandler
import ssl.LibSslConfigurator
import app.auth4.ContextualStateHolder
import app.offline.batch.PayTicketBindingRepository
import app.sync.UrlResolveUseCase
import flow.suspend.UserInfoRepository
import widgetitems.WidgetItemsUseCase
import app.widget.WidgetListFetcher
import java.util.Optional

class ProviderFactory : Provider2<Any> {
    /**
     * Picks the branch of get. Values 0 to 15 each select a case, and every other value, negative
     * ones included, falls to the else branch that builds an IdentifiersProvider.
     */
    val caseId: Int
    /**
     * The three upstream slots. A branch may cast a slot to a narrower provider type before
     * calling it, so the concrete provider in each slot must match the caseId it is paired with.
     */
    val primary: CoordinatorProvider<*>
    val secondary: CoordinatorProvider<*>
    val tertiary: CoordinatorProvider<*>

    /**
     * The first three constructors differ only in parameter order and declared types. Each stores
     * its arguments unchanged and takes caseId from the caller.
     */
    constructor(secondary: Provider2<*>, tertiary: Provider2<*>, primary: CoordinatorProvider<*>, caseId: Int) {
        this.caseId = caseId
        this.secondary = secondary
        this.tertiary = tertiary
        this.primary = primary
    }

    constructor(primary: CoordinatorProvider<*>, tertiary: Provider2<*>, secondary: CoordinatorProvider<*>, caseId: Int) {
        this.caseId = caseId
        this.primary = primary
        this.tertiary = tertiary
        this.secondary = secondary
    }

    constructor(primary: CoordinatorProvider<*>, secondary: CoordinatorProvider<*>, tertiary: CoordinatorProvider<*>, caseId: Int) {
        this.caseId = caseId
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Fixes caseId at 12 and takes tertiary as a DelegatingProvider, which is exactly the cast
     * case 12 applies to tertiary when it reads the NetworkStatusSource.
     */
    constructor(tertiary: DelegatingProvider, primary: CoordinatorProvider<*>, secondary: CoordinatorProvider<*>) {
        this.caseId = 12
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Dependencies are resolved afresh on every call, so two calls return two separate objects
     * even when the upstream providers hand back the same inputs.
     */
    override fun get(): Any? {
        return when (caseId) {
            0 -> {
                val scope = primary.get() as CoroutineScope
                val userInfo = secondary.get() as UserInfoRepository
                // Unlike the other two inputs, the state holder comes from the Factory's stored
                // instance property, not from a get call.
                val stateHolder = (tertiary as Factory<*>).instance as ContextualStateHolder
                SyncDependencies(
                    coroutine = scope,
                    userInfo = userInfo,
                    userInfoCache = stateHolder,
                )
            }
            1 -> {
                // LibSslConfigurator is the type CoreModule builds from a Context in its case 14.
                val sslConfigurator = primary.get() as LibSslConfigurator
                val reportState = (secondary as DelegatingProvider).get() as ReportStateProvider
                val analyticsSink = (tertiary as Provider2<*>).get() as AnalyticsSink
                ReportSender(
                    libSslManager = sslConfigurator,
                    ldProvider = reportState,
                    analyticsSink = analyticsSink,
                )
            }
            2 -> {
                val listFetcher = (primary as PromoProvider).get() as WidgetListFetcher
                val listRequestHandler = (secondary as PromoProvider).get() as ItemListRequestHandler
                val priceRequester = (tertiary as PromoProvider).get() as ItemPriceRequester
                WidgetItemsUseCase(
                    sourceListUseCase = listFetcher,
                    webListUseCase = listRequestHandler,
                    pricePatcher = priceRequester,
                )
            }
            3 -> {
                val authenticator = (secondary as DependencyProvider).get() as OfflinePayAuthenticator
                // The key data source is created here with a fixed argument for every repository
                // built, not taken from a provider.
                val keyDataSource = MemoryKeyDataSource(17)
                val authGateway = (tertiary as ServiceFactory).get() as AuthGateway
                val ticketStorage = primary.get() as OfflinePayTicketStorage
                PayTicketBindingRepository(
                    ticketAuthenticator = authenticator,
                    encoder = keyDataSource,
                    sessionIssuer = authGateway,
                    ticketStorage = ticketStorage,
                )
            }
            4 -> {
                val analytics = (primary as ContextProvider<*>).get() as Analytics
                val merchantDomainProvider = (tertiary as Factory<*>).instance as Optional<*>
                val requestExecutor = (secondary as ContextProvider<*>).get() as HttpClientConfig
                // MerchantIdResolver is referenced as an object directly, not resolved through a
                // provider.
                val merchantIdResolver = MerchantIdResolver
                val request = MerchantRequest(analytics, merchantIdResolver, requestExecutor)
                // A present merchant domain provider is rejected
                if (merchantDomainProvider.orElse(null) != null) {
                    throw ClassCastException()
                }
                request
            }
            5 -> {
                val urlResolve = (primary as DelegatingProvider).get() as UrlResolveUseCase
                val barcodeGenerate = (secondary as PromoProvider).get() as BarcodeGenerateUseCase
                // The three inputs come from three different provider types (DelegatingProvider,
                // PromoProvider, DependencyFactory), so the slots cannot be swapped for this case.
                val cardPayment = (tertiary as DependencyFactory).get() as CardPaymentUseCase
                CardRequestFacade(
                    delegate = urlResolve,
                    barcodeUseCase = barcodeGenerate,
                    paymentUseCase = cardPayment,
                )
            }
            6 -> {
                val barcodeFetch = (primary as PromoProvider).get() as BarcodeFetchUseCase
                val emptyRequest = (secondary as PromoProvider).get() as EmptyRequestUseCase
                val retrieve = (tertiary as PromoProvider).get() as RetrieveUseCase
                SettingsRequestHandler(
                    listRequestUseCase = barcodeFetch,
                    deviceInfoProvider = emptyRequest,
                    retrievalInfoProvider = retrieve,
                )
            }
            7 -> {
                // All three inputs come through FlexComponentProvider casts, so every slot must
                // hold that provider type for this case.
                val analytics = (primary as FlexComponentProvider).get() as Analytics
                val actionsDelegate = (secondary as FlexComponentProvider).get() as BduiActionsDelegate
                val adapter = (tertiary as FlexComponentProvider).get() as FlexAdapter
                FlexScreenModel(
                    analytics = analytics,
                    actionsDelegate = actionsDelegate,
                    adapter = adapter,
                )
            }
            8 -> {
                val eventReporter = primary.get() as ProductEventReporter
                val authManager = (tertiary as ContextProvider<*>).get() as QuickPayAuthManager
                val errorChecker = BiometricErrorChecker()
                // The ticket issuer is of the type case 3 builds. A new BiometricErrorChecker is
                // created for every session provider returned.
                val ticketRepository = secondary.get() as PayTicketBindingRepository
                PaymentSessionProvider(
                    eventReporter = eventReporter,
                    authManager = authManager,
                    errorChecker = errorChecker,
                    ticketIssuer = ticketRepository,
                )
            }
            9 -> {
                val logoutSender = (secondary as RequestExecutorProvider).get() as RequestExecutor
                val logger = Log2.DEFAULT
                // Only logoutSender is resolved here. The primary and tertiary providers are
                // handed over as providers, so their values are fetched by the handler rather than
                // at this point.
                val analyticsProvider = tertiary as ContextProvider<*>
                val sessionDataClearer = primary
                Bst401ClearHandler(
                    logoutSender = logoutSender,
                    analyticsProvider = analyticsProvider,
                    sessionDataClearer = sessionDataClearer,
                    logger = logger,
                )
            }
            10 -> {
                val scope = primary.get() as CoroutineScope
                val actionDispatcher = (secondary as ComponentProvider).get() as ActionDispatcher
                val actionUseCase = (tertiary as ActivationProvider).get() as RemoteActionUseCase
                RemoteActionHandler(
                    coroutine = scope,
                    actionDispatcher = actionDispatcher,
                    actionUseCase = actionUseCase,
                )
            }
            11 -> {
                val analytics = (primary as ContextProvider<*>).get() as Analytics
                val context = (tertiary as Factory<*>).instance as Context
                // DebugEnvironmentChecker is the type CoreModule case 21 builds, and that case
                // needs no input.
                val debugEnvironmentChecker = (secondary as CoreModule).get() as DebugEnvironmentChecker
                val logger = Limit.logger()
                BiometricAvailabilityChecker(
                    analytics = analytics,
                    context = context,
                    debugEnvironmentChecker = debugEnvironmentChecker,
                    deviceInfoProvider = logger,
                )
            }
            12 -> {
                val networkStatus = (tertiary as DelegatingProvider).get() as NetworkStatusSource
                val scope = primary.get() as CoroutineScope
                val widgetManager = secondary.get() as QuickPayWidgetManager
                WidgetDependencies(networkStatus, scope, widgetManager)
            }
            13 -> {
                val screenHolder = primary.get() as PromoScreenHolder
                val badgeSource = secondary.get() as PaymentMethodBadgeSource
                // The logger comes from the global LoggerHolder rather than from one of the three
                // slots, so cases 13 and 14 both use whatever that holder returns.
                val logger = LoggerHolder.instance.get() as Logger2
                // The JSON loader is the type DependencyModule builds in its case 7, and
                // PromoScreenHolder is the type built in its case 3.
                val jsonLoader = (tertiary as DependencyModule).get() as ActivePaymentMethodBadgeJsonLoader
                ActivePaymentMethodBadgeController(
                    uiUpdateHandler = screenHolder,
                    paymentMethodBadgeSource = badgeSource,
                    logger = logger,
                    activePaymentMethodBadgeJsonLoader = jsonLoader,
                )
            }
            14 -> {
                val screenHolder = primary.get() as PromoScreenHolder
                val logger = LoggerHolder.instance.get() as Logger2
                // Takes the same inputs as case 13, except that a Resolver from DependencyModule
                // replaces the badge JSON loader.
                val resolver = (tertiary as DependencyModule).get() as Resolver
                val badgeSource = secondary.get() as PaymentMethodBadgeSource
                WidgetController(
                    uiUpdateHandler = screenHolder,
                    logger = logger,
                    identifierResolver = resolver,
                    paymentMethodBadgeSource = badgeSource,
                )
            }
            15 -> {
                // The IdentifiersProvider read here is the type the else branch of this same class
                // builds.
                val identifiers = primary.get() as IdentifiersProvider
                val platformWrapper = (secondary as PlatformProvider).get() as PlatformWrapperStore
                // SdkVersionProvider is the type CoreModule returns in case 18, built from a
                // string resource.
                val sdkVersionProvider = (tertiary as CoreModule).get() as SdkVersionProvider
                SdkDependencies(
                    identifiers = identifiers,
                    yaPlatformWrapper = platformWrapper,
                    sdkVersionProvider = sdkVersionProvider,
                )
            }
            else -> {
                val installationIdStore = (primary as PlatformProvider).get() as InstallationIdStore
                // DeviceIdHolder and UuidHolder are the types CoreModule builds from a Context in
                // cases 19 and 20. The installation id store comes from a PlatformProvider
                // instead.
                val deviceIdHolder = (secondary as CoreModule).get() as DeviceIdHolder
                val uuidHolder = (tertiary as CoreModule).get() as UuidHolder
                IdentifiersProvider(
                    iidStore = installationIdStore,
                    deviceIdHolder = deviceIdHolder,
                    uuidHolder = uuidHolder,
                )
            }
        }
    }
}
