/*
 * Builds one object graph of providers and factories in the constructor, then hands out pieces of
 * it through accessor methods for error navigation, div action handling, quick pay and HTTP client
 * setup. The constructor lifts its arguments into constant Factory providers and stacks factories
 * on them, each one built only after all of its inputs exist. Six ProviderWrapper fields start
 * empty, are passed into factories, and receive their delegates through
 * ProviderWrapper.setDelegate later in the constructor, which lets factories refer to each other
 * in cycles. The accessor methods run after construction, so every wrapper has its delegate by
 * then. callFactory and createHttpClientConfig assemble a new client stack on each call rather
 * than reading callFactoryProvider.
 */
package app.di2;

import app.evsanix.actions.DivActionContext;

import address.AddressMapper;

import ads.defaults.DefaultAdConfig;

import ads.AdConfig;

import analytics.AnalyticsDefaults;
import app.analytics.ProviderSwitch;

import android.app.Application;
import android.content.SharedPreferences;

import api.AppApi;

import app.auth4.ContextualStateHolder;
import app.core.MixedHolder;
import app.lanvino.ActionHandlerFactory;
import app.factories.ProviderFactory;
import app.factories.QuickPayFactory;
import app.offlinepay.ManagerFactory;
import app.payment.ui.MerchantConfig;
import app.quickpay2.QuickPayDelegate;
import app.quickpay2.QuickPaymentFactory;
import app.sdk.bridge.ErrorReporter2;
import app.service.IndexedProvider;
import app.useragent.UserAgentProvider;
import app.util.NullGuard;
import app.value.StringValue;

import auth.AuthenticatorPolicy;

import auth.session.AuthTokenRepository;

import app.token.AuthTokenProvider;

import binding.BindingFactory;

import com.yandex.fintechsdk.core.divkit.impl.internal.action.openflex.OpenFlexScreenActionHandler_Factory;
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetApi;

import components.ComponentProvider;

import contributions.ApiClientFactory;
import contributions.ContributionFactory;

import currency.CurrencyFormatter;

import dependencies.Dependency;
import dependencies.DependencyRegistry;
import dependencies.Timer;

import environment.BoltEnvironment;
import environment.EnvironmentType;

import errorhandling.ErrorHandler;

import errormapping.ErrorMapper;

import errors.ErrorNavigatorProvider;

import app.di.DelegatingProvider;
import app.di.DependencyFactory;
import app.di.HttpClientFactory;

import quickpay.analytics.DependencyProvider;

import holders.ServiceHolder;

import app.network.HttpClientConfig;

import identifiers.IdentifiersProvider;

import imagepicker.FileUtils;

import inject.BaseFactory;
import inject.Factory;
import inject.MapBuilder;
import inject.MapFactory;
import inject.Provider2;
import inject.ProviderUtils;
import inject.ProviderWrapper;
import inject.SetFactory;
import inject.SingleProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import lazyload.LazyHolder;

import lifecycle.AppLifecycle;

import limits.Clock;
import limits.Limit;

import listactions.ListActionFactories;

import locale.code.LanguageCode;

import localemapping.LocaleMapper;

import logging.Log2;

import app.logging.LoggingStores;

import metrics.Metrics;

import app.modules.CoreModule;
import app.modules.DelegatedPaymentFactory;
import app.modules.DependencyModule;

import navigation.ErrorNavigator;

import network.ApiHttpClient;
import network.CallFactory;

import orders.OrderProvider;

import pay.quickpay.errors.ErrorNavigatorImpl;

import platform.PlatformWrapperStore;

import app.promo.PaymentGuard;
import app.promo.ProductEventReporter;
import promo.PromoBannerProvider;
import app.promo.PromoBannerTracker;
import promo.PromoProvider;

import providerholder.ProviderHolder;

import providers.DualProvider;

import quickpay.widget.QuickPaySettingsLoader;
import quickpay.widget.QuickPayWidgetManager;
import quickpay.widget.WidgetFactory;
import quickpay.widget.WidgetProviders;

import engine.callbacks.RemoteConfigLoaderFactory;

import responses.ResponseHandler;

import resultholder.ResultHolder;

import results.ResultMapper;

import retry.BackoffRetryPolicy;
import app.retry.IdempotentRetryPolicy;
import retry.RetryPolicyFactories;

import retryconfig.RetryConfig;

import retryhelper.RetryHelper;

import runtime.NoWhenBranchException;

import scope.WorkScope;

import scoping.ScopedProvider;

import screenapi.ScreenApi;

import screendeps.ScreenDeps;

import screenstate.ScreenStateHolder;

import sdk.quickpay.QuickPayActivationManager;

import sdkversion.SdkVersionProvider;

import services.ServiceFactory;

import settings.SettingsStore;

import setup.SetupFactory;

import state.StateFactory;

import status.StatusMapper;

import sync.SyncCoordinator;

import app.network.metrics.HttpTimingListener;

import tokens.TokenResult;

import tracking.Analytics;

import app.auth.storage.ScreenFactory;

import values.ValueMapper;

/**
 * Implements three API interfaces over the graph. Every field is public final and assigned exactly
 * once in the constructor, so any new binding must be placed after all of its inputs and, if it
 * needs a later binding, must go through a ProviderWrapper.
 */
public final class AppComponent implements AppApi, ErrorNavigatorProvider, ScreenApi {
    /**
     * The raw constructor inputs are kept as fields because some accessors use them directly
     * rather than through their Factory wrappers: environmentType, provideErrorNavigator and
     * createHttpClientConfig.
     */
    public final Application application;
    public final ContextualStateHolder contextualStateHolder;
    public final MerchantConfig merchantConfig;
    public final Dependency dependency;
    public final StringValue stringValue;
    public final ErrorReporter2 errorReporter;
    public final AppLifecycle appLifecycle;
    public final LanguageCode languageCode;
    public final Provider2 defaultAdConfigProvider;
    public final Factory applicationProvider;
    public final Provider2 authTokenRepositoryProvider;
    public final Factory merchantConfigProvider;
    public final CoreModule coreModule12;
    public final ScopedProvider scopedProvider3;
    public final Factory languageCodeProvider;
    public final CoreModule coreModule18;
    public final Factory stringValueProvider;
    public final Provider2 scopedProvider4;
    /**
     * Created empty and filled last of the six wrappers, with a ServiceFactory over the status
     * mapper and screen components. Every factory built before that call holds this wrapper, not
     * the delegate.
     */
    public final ProviderWrapper analyticsProvider;
    public final DependencyFactory resultDependencyFactory;
    public final CoreModule merchantModule6;
    public final DualProvider dualProvider;
    public final Factory contextualStateHolderProvider;
    public final ProviderSwitch authProviderSwitch;
    public final CoreModule merchantModule22;
    public final Provider2 activationManagerProvider;
    public final CoreModule coreModule21;
    public final DependencyProvider dependencyProvider;
    /**
     * Empty until its delegate, a ServiceFactory over the auth switch, contribution factory and
     * call factory, is set. The order components and several later factories receive it while it
     * is still empty.
     */
    public final ProviderWrapper serviceProvider;
    public final ServiceFactory orderService;
    public final Provider2 analyticsDefaultsProvider;
    public final Provider2 dependencyModuleProvider;
    public final Provider2 quickPayProvider;
    public final Provider2 identifiersProvider;
    public final Factory dependencyRegistryProvider;
    public final CoreModule registryModule9;
    public final DependencyFactory dependencyFactory25;
    public final ContributionFactory contributionFactory;
    /**
     * One holder serves as all three optional inputs of the HTTP client factory, because
     * secondaryOptionalProvider and tertiaryOptionalProvider are assigned this same reference.
     */
    public final Factory emptyOptionalProvider;
    public final AdConfig adConfig;
    public final SetFactory adConfigSet;
    public final DelegatingProvider clockProvider;
    public final Provider2 requestIdProvider;
    public final Factory secondaryOptionalProvider;
    public final Factory tertiaryOptionalProvider;
    public final Provider2 promoBanner2Provider;
    public final Provider2 scoped2Provider;
    public final Provider2 localeMapperProvider;
    public final Provider2 scoped1Provider;
    public final Provider2 paymentGuardProvider;
    /**
     * Empty until a ContributionFactory is set as its delegate after the quick pay delegate is
     * filled, so factories that take it in between hold only the wrapper.
     */
    public final ProviderWrapper contributionProvider;
    public final Provider2 screenStateProvider;
    public final Provider2 screenServiceProvider;
    public final Provider2 timerProvider;
    public final Provider2 themeProvider;
    /**
     * Filled by the QuickPaymentFactory delegate, whose inputs include biometricServiceProvider,
     * so that delegate can only be set once the biometric service exists. quickPayDelegate casts
     * its result to QuickPayDelegate.
     */
    public final ProviderWrapper quickPayDelegateProvider;
    public final PromoBannerProvider promoBanner10;
    public final CoreModule merchantModule10;
    public final Provider2 merchantContributionProvider;
    public final Provider2 setupProvider;
    public final Provider2 bottomSheetApiProvider;
    public final Provider2 orderComponentProvider;
    /**
     * Filled with an HttpClientFactory delegate. Many PromoBannerProvider and ScreenFactory
     * instances built earlier take this wrapper while it is still empty.
     */
    public final ProviderWrapper networkProvider;
    public final Provider2 promoDelegatingProvider;
    public final QuickPayFactory contextQuickPayFactory;
    public final DelegatingProvider coreDelegatingProvider;
    public final Provider2 remoteConfigLoaderProvider;
    public final Provider2 paymentServiceProvider;
    public final Provider2 limitProvider;
    public final ProviderFactory providerFactory;
    public final Provider2 cachedProviderFactory;
    public final QuickPayFactory paymentQuickPayFactory;
    /**
     * Empty until a DependencyFactory over scopedProvider4 and a three-banner QuickPayFactory is
     * set as its delegate. The biometric service, the quick pay delegate, screen components and
     * the settings loader take it before that.
     */
    public final ProviderWrapper stateDelegate;
    public final Provider2 delegatedPaymentProvider;
    public final Provider2 authenticatorConfigProvider;
    public final Provider2 screenDepsProvider;
    public final Provider2 widgetQuickPayProvider;
    public final CoreModule registryModule11;
    public final DependencyFactory registryDependencyFactory;
    public final Provider2 primaryWidgetProvider;
    public final Provider2 promoBannerTrackerProvider;
    public final Provider2 primaryRemoteConfigLoader;
    public final Provider2 secondaryWidgetProvider;
    public final Provider2 productEventReporterProvider;
    public final Provider2 secondaryRemoteConfigLoader;
    public final Provider2 screenDependencyProvider;
    public final Provider2 screenQuickPayProvider;
    public final Provider2 tertiaryWidgetProvider;
    public final Provider2 widgetManagerProvider;
    public final Provider2 biometricServiceProvider;
    public final BindingFactory contextBindingFactory;
    public final Factory dependencyInstanceProvider;
    public final Provider2 responseHandlerProvider;
    /**
     * The seven-argument HTTP client factory kept as a field; divActionProvider receives it.
     * callFactory does not read it and builds its own client.
     */
    public final HttpClientFactory callFactoryProvider;
    public final Provider2 metricsProvider;
    public final BindingFactory metricsBinding;
    public final Provider2 metricsDependencyProvider;
    public final Provider2 currencyFormatterProvider;
    public final Provider2 optionalDelegatingProvider;
    public final Provider2 errorHandlerProvider;
    public final Provider2 settingsLoaderProvider;
    public final Provider2 resultHolderProvider;
    public final Provider2 analyticsDelegatingProvider;
    public final Provider2 coreModule16Provider;
    public final Provider2 coreModule15Provider;
    public final Provider2 screenClientProvider;
    /**
     * Registered under the "quick_pay_report_expand_state_change" key in the div action map.
     */
    public final Limit expandStateActionFactory;
    public final ComponentProvider actionComponentProvider;
    public final ActionHandlerFactory authorizeActionFactory;
    public final OpenFlexScreenActionHandler_Factory openFlexScreenActionFactory;
    public final ActionHandlerFactory openWebViewActionFactory;
    public final QuickPayFactory remoteActionFactory;
    public final PromoBannerProvider analyticsActionFactory;
    public final ActionHandlerFactory sendExternalEventActionFactory;
    /**
     * Receives the eight-entry action factory map together with the authenticator policy, the
     * application, the call factory and the registry dependency factory.
     */
    public final Provider2 divActionProvider;
    public final Provider2 offlinePayManagerProvider;
    public final Provider2 authProviderFactory;
    public final Provider2 metricsQuickPayProvider;
    public final ScreenFactory paymentScreenFactory;
    public final Provider2 screenComponentProvider;
    public final Provider2 widgetQuickPayFactoryProvider;

    /**
     * Wires the whole graph in dependency order. authenticatorPolicy and serviceHolder feed
     * bindings during wiring but are not kept as fields. Reordering statements is only safe if
     * each factory still comes after every input it takes, apart from the ProviderWrapper fields,
     * which may be referenced before their delegates are set.
     */
    public AppComponent(AppLifecycle appLifecycle, AuthenticatorPolicy authenticatorPolicy, ServiceHolder serviceHolder,
            FileUtils fileUtils, TokenResult tokenResult, DependencyRegistry dependencyRegistry,
            MerchantConfig merchantConfig, Application application, ContextualStateHolder contextualStateHolder,
            ErrorReporter2 errorReporter, LanguageCode languageCode, StringValue stringValue, Dependency dependency) {
        this.application = application;
        this.contextualStateHolder = contextualStateHolder;
        this.merchantConfig = merchantConfig;
        this.dependency = dependency;
        this.stringValue = stringValue;
        this.errorReporter = errorReporter;
        this.appLifecycle = appLifecycle;
        this.languageCode = languageCode;
        // ProviderUtils.provider wraps a factory, and the wrapped object, not the raw factory, is
        // what gets stored and passed on, so every consumer shares that one wrapper.
        defaultAdConfigProvider = ProviderUtils.provider(DefaultAdConfig.defaultConfig);
        // Factory.of turns each constructor input into a provider, so plain values can be fed to
        // factories alongside computed bindings.
        applicationProvider = Factory.of(application);
        Limit valueMapper = ValueMapper.INSTANCE;
        // Local only: its one consumer is the auth token repository binding on the next statement.
        DependencyFactory valueDependencyFactory = new DependencyFactory(applicationProvider, valueMapper, 23);
        authTokenRepositoryProvider = ProviderUtils.provider(
                new DependencyFactory(defaultAdConfigProvider, valueDependencyFactory, 2));
        merchantConfigProvider = Factory.of(merchantConfig);
        // Shared source for six ScopedProvider instances in this constructor, which differ only by
        // their trailing integer (1 through 6). Some are wrapped with ProviderUtils.provider and
        // some are used bare.
        coreModule12 = new CoreModule(applicationProvider, 12);
        scopedProvider3 = new ScopedProvider(coreModule12, 3);
        languageCodeProvider = Factory.of(languageCode);
        this.coreModule18 = new CoreModule(applicationProvider, 18);
        stringValueProvider = Factory.of(stringValue);
        scopedProvider4 = ProviderUtils.provider(new ScopedProvider(coreModule12, 4));
        this.analyticsProvider = new ProviderWrapper();
        Limit resultMapper = ResultMapper.INSTANCE;
        resultDependencyFactory = new DependencyFactory(resultMapper, coreModule12, 3);
        merchantModule6 = new CoreModule(merchantConfigProvider, 6);
        // dualProvider and the later secondaryDualProvider take the same two inputs and differ
        // only by the final integer, 0 here and 1 there.
        dualProvider = new DualProvider(resultDependencyFactory, merchantModule6, 0);
        contextualStateHolderProvider = Factory.of(contextualStateHolder);
        // Combines the auth token repository with the contextual state holder. Its only consumer
        // is the serviceProvider delegate set much later.
        authProviderSwitch = new ProviderSwitch(authTokenRepositoryProvider, contextualStateHolderProvider, 2);
        merchantModule22 = new CoreModule(merchantConfigProvider, 22);
        Provider2 scopedSettingsProvider = ProviderUtils.provider(new ScopedProvider(coreModule12, 5));
        activationManagerProvider = ProviderUtils.provider(
                new DependencyFactory(merchantModule22, scopedSettingsProvider, 24));
        // analytics and analyticsDelegate are local aliases of the same empty analyticsProvider
        // wrapper. The assignment inside the argument list below gives analyticsDelegate that
        // reference for orderComponents.
        ProviderWrapper analytics = this.analyticsProvider;
        DelegatedPaymentFactory paymentFactory10 = new DelegatedPaymentFactory(analytics, 10);
        Limit limit = new Limit(24);
        coreModule21 = new CoreModule(applicationProvider, 21);
        StateFactory stateFactory = new StateFactory(analytics, coreModule21);
        IndexedProvider indexedProvider = new IndexedProvider(5);
        DelegatedPaymentFactory paymentFactory9 = new DelegatedPaymentFactory(analytics, 9);
        ProviderWrapper analyticsDelegate;
        dependencyProvider = new DependencyProvider(analyticsDelegate = analytics, paymentFactory10, limit, stateFactory,
                indexedProvider, paymentFactory9, 4);
        DualProvider secondaryDualProvider = new DualProvider(resultDependencyFactory, merchantModule6, 1);
        serviceProvider = new ProviderWrapper();
        // orderComponents captures serviceProvider and analytics while both wrappers are still
        // empty. All five OrderProvider views below read through this one ComponentProvider.
        ComponentProvider orderComponents = new ComponentProvider(analyticsDelegate, secondaryDualProvider,
                serviceProvider, this.coreModule18, 6);
        OrderProvider orderProvider2 = new OrderProvider(orderComponents, 2);
        OrderProvider orderProvider3 = new OrderProvider(orderComponents, 3);
        OrderProvider orderProvider4 = new OrderProvider(orderComponents, 4);
        OrderProvider orderProvider6 = new OrderProvider(orderComponents, 6);
        OrderProvider orderProvider5 = new OrderProvider(orderComponents, 5);
        // Arguments are positional, and they are passed in the order 2, 3, 4, 6, 5 rather than by
        // index. Swapping two of them would wire a different view into that ServiceFactory slot.
        orderService = new ServiceFactory(orderProvider2, orderProvider3, orderProvider4, orderProvider6,
                orderProvider5, 3);
        analyticsDefaultsProvider = ProviderUtils.provider(AnalyticsDefaults.INSTANCE);
        Provider2 analyticsSwitchProvider = ProviderUtils.provider(
                new ProviderSwitch(this.analyticsProvider, applicationProvider, 0));
        dependencyModuleProvider = ProviderUtils.provider(
                new DependencyModule(analyticsDefaultsProvider, analyticsSwitchProvider, 1));
        // The quick pay provider is one of the most widely shared bindings, and almost every later
        // service, screen and widget factory takes it.
        quickPayProvider = ProviderUtils.provider(
                new QuickPayFactory(dependencyProvider, orderService, dependencyModuleProvider, 3));
        ScopedProvider scopedProvider6 = new ScopedProvider(coreModule12, 6);
        Factory applicationInput = applicationProvider;
        CoreModule coreModule19 = new CoreModule(applicationInput, 19);
        CoreModule coreModule20 = new CoreModule(applicationInput, 20);
        // The Provider2 casts pick the three-provider QuickPayFactory constructor overload at
        // compile time. At contextQuickPayFactory, a BaseFactory cast on the application picks a
        // different overload instead.
        identifiersProvider = ProviderUtils.provider(new QuickPayFactory((Provider2) scopedProvider6,
                (Provider2) coreModule19, (Provider2) coreModule20, 16));
        dependencyRegistryProvider = Factory.of(dependencyRegistry);
        registryModule9 = new CoreModule(dependencyRegistryProvider, 9);
        Factory applicationSource = applicationProvider;
        CoreModule applicationModule = this.coreModule18;
        dependencyFactory25 = new DependencyFactory(applicationSource, applicationModule, 25);
        Limit errorMapper = ErrorMapper.INSTANCE;
        // Eleven positional inputs, stored unwrapped. merchantContributionProvider below takes
        // almost the same inputs but uses merchantModule10 in place of merchantConfigProvider and
        // arranges them differently, so the two factories are not interchangeable.
        contributionFactory = new ContributionFactory(applicationSource, activationManagerProvider,
                merchantConfigProvider, quickPayProvider, merchantModule6, identifiersProvider, registryModule9,
                scopedProvider3, applicationModule, stringValueProvider, dependencyFactory25);
        // Shared empty-optional holder. Because both alias fields point at it, the three optional
        // slots of the HTTP client factory receive identical inputs.
        emptyOptionalProvider = OptionalEmptyHolder.INSTANCE;
        adConfig = new AdConfig(29);
        Factory emptySet = SetFactory.EMPTY;
        List list = Collections.EMPTY_LIST;
        List adConfigProviders = new ArrayList<>(1);
        adConfigProviders.add(adConfig);
        // SetFactory takes two lists. Here the first is empty and adConfig sits alone in the
        // second; the handler set below uses the reverse layout, with three entries first and an
        // empty list second.
        adConfigSet = new SetFactory(list, adConfigProviders);
        Limit clock = Clock.INSTANCE;
        clockProvider = new DelegatingProvider(clock, 9);
        // Uses SingleProvider.of instead of ProviderUtils.provider. callFactory later wraps this
        // same binding with ProviderUtils.lazy.
        requestIdProvider = SingleProvider.of(new CoreModule(applicationProvider, 14));
        this.secondaryOptionalProvider = emptyOptionalProvider;
        this.tertiaryOptionalProvider = this.secondaryOptionalProvider;
        this.promoBanner2Provider = ProviderUtils.provider(new PromoBannerProvider(this.analyticsProvider, 2));
        this.scoped2Provider = ProviderUtils.provider(new ScopedProvider(coreModule12, 2));
        this.localeMapperProvider = ProviderUtils.provider(LocaleMapper.INSTANCE);
        this.scoped1Provider = ProviderUtils.provider(new ScopedProvider(coreModule12, 1));
        // Index 0 over analyticsProvider. Callers such as createMixedHolder cast its result to
        // PaymentGuard, so changing the index changes what that cast receives.
        this.paymentGuardProvider = ProviderUtils.provider(new PromoBannerProvider(this.analyticsProvider, 0));
        contributionProvider = new ProviderWrapper();
        this.screenStateProvider = ProviderUtils.provider(ScreenStateHolder.INSTANCE);
        // Five-argument ServiceFactory overload with no trailing integer. contributionProvider is
        // still an empty wrapper at this point.
        screenServiceProvider = ProviderUtils.provider(new ServiceFactory(activationManagerProvider,
                contributionProvider, contextualStateHolderProvider, this.screenStateProvider, quickPayProvider));
        timerProvider = ProviderUtils.provider(Timer.INSTANCE);
        this.themeProvider = ProviderUtils.provider(ThemeProvider.INSTANCE);
        quickPayDelegateProvider = new ProviderWrapper();
        // Reads quickPayDelegateProvider, which has no delegate yet. It is consumed only by
        // bottomSheetApiProvider.
        promoBanner10 = new PromoBannerProvider(quickPayDelegateProvider, 10);
        this.merchantModule10 = new CoreModule(merchantConfigProvider, 10);
        merchantContributionProvider = ProviderUtils.provider(new ContributionFactory(applicationProvider,
                activationManagerProvider, quickPayProvider, merchantModule6, identifiersProvider, registryModule9,
                this.merchantModule10, scopedProvider3, this.coreModule18, stringValueProvider, dependencyFactory25));
        setupProvider = ProviderUtils.provider(SetupFactory.INSTANCE);
        bottomSheetApiProvider = ProviderUtils.provider(new ComponentProvider(this.themeProvider, promoBanner10,
                merchantContributionProvider, setupProvider, 4));
        orderComponentProvider = ProviderUtils.provider(new ComponentProvider(analyticsDefaultsProvider,
                dependencyProvider, orderService, dependencyModuleProvider, 3));
        this.networkProvider = new ProviderWrapper();
        ProviderWrapper network = this.networkProvider;
        PromoBannerProvider promoBanner1 = new PromoBannerProvider(network, 1);
        PromoBannerProvider promoBanner3 = new PromoBannerProvider(network, 3);
        PromoBannerProvider promoBanner4 = new PromoBannerProvider(network, 4);
        QuickPayFactory promoFactory = new QuickPayFactory((Provider2) promoBanner1, (Provider2) promoBanner3,
                (Provider2) promoBanner4, 2);
        // The promo factory combines three banner views (1, 3, 4) over the still-empty network
        // wrapper, then wraps them in a DelegatingProvider.
        promoDelegatingProvider = ProviderUtils.provider(new DelegatingProvider(promoFactory, 2));
        Factory applicationHandle = applicationProvider;
        contextQuickPayFactory = new QuickPayFactory((Provider2) this.analyticsProvider, (BaseFactory) applicationHandle,
                (Provider2) coreModule21, 11);
        CoreModule coreModule5 = new CoreModule(applicationHandle, 5);
        coreDelegatingProvider = new DelegatingProvider(coreModule5, 3);
        PromoBannerProvider promoBanner15 = new PromoBannerProvider(this.networkProvider, 15);
        Provider2 bindingProvider6 = ProviderUtils.provider(new BindingFactory(promoBanner15, 6));
        remoteConfigLoaderProvider = ProviderUtils.provider(new RemoteConfigLoaderFactory(this.paymentGuardProvider,
                bindingProvider6, this.screenStateProvider, 0));
        paymentServiceProvider = ProviderUtils.provider(new ServiceFactory(this.paymentGuardProvider,
                merchantConfigProvider, quickPayProvider, orderComponentProvider, remoteConfigLoaderProvider));
        limitProvider = ProviderUtils.provider(new Limit(14));
        providerFactory = new ProviderFactory(this.analyticsProvider, limitProvider, promoDelegatingProvider,
                this.screenStateProvider, 3);
        // The stored wrapper around providerFactory. screenComponentProvider later also receives a
        // second, separate wrapper around the same providerFactory.
        cachedProviderFactory = ProviderUtils.provider(providerFactory);
        Provider2 paymentGuard = this.paymentGuardProvider;
        paymentQuickPayFactory = new QuickPayFactory(paymentGuard, contributionProvider, quickPayProvider, 8);
        stateDelegate = new ProviderWrapper();
        delegatedPaymentProvider = ProviderUtils.provider(new DelegatedPaymentFactory(paymentGuard, 3));
        // authenticatorPolicy enters the graph here, through AdConfig with index 7, and once more
        // directly in divActionProvider.
        authenticatorConfigProvider = ProviderUtils.provider(new AdConfig(authenticatorPolicy, 7));
        // serviceHolder is used only here. screenDepsProvider then feeds four DependencyFactory
        // instances, indices 10 through 13.
        screenDepsProvider = ProviderUtils.provider(new ScreenDeps(serviceHolder, 29));
        PromoBannerProvider promoBanner11 = new PromoBannerProvider(this.networkProvider, 11);
        Provider2 screenDeps10 = ProviderUtils.provider(new DependencyFactory(screenDepsProvider, promoBanner11, 10));
        DelegatedPaymentFactory paymentFactory7 = new DelegatedPaymentFactory(screenDeps10, 7);
        widgetQuickPayProvider = ProviderUtils.provider(new QuickPayFactory(delegatedPaymentProvider,
                authenticatorConfigProvider, paymentFactory7, 13));
        registryModule11 = new CoreModule(dependencyRegistryProvider, 11);
        registryDependencyFactory = new DependencyFactory(applicationProvider, registryModule11, 15);
        // Three parallel widget pipelines start here. Primary and secondary each pair a
        // PromoProvider (0/1) with a ScreenFactory (0/1), a DependencyFactory (11/12) and a
        // RemoteConfigLoaderFactory (1/2). Tertiary goes through ScreenFactory 2,
        // DependencyFactory 13 and two DelegatedPaymentFactory layers into screenQuickPayProvider.
        primaryWidgetProvider = ProviderUtils.provider(WidgetProviders.PRIMARY);
        // createDivActionContext casts this binding's result to PromoBannerTracker, and
        // productEventReporterProvider's result to ProductEventReporter.
        promoBannerTrackerProvider = ProviderUtils.provider(new PromoProvider(this.paymentGuardProvider,
                contextualStateHolderProvider, limitProvider, primaryWidgetProvider, 0));
        ScreenFactory screenFactory0 = new ScreenFactory(activationManagerProvider, this.networkProvider, 0);
        Provider2 screenDeps11 = ProviderUtils.provider(new DependencyFactory(screenDepsProvider, screenFactory0, 11));
        primaryRemoteConfigLoader = ProviderUtils.provider(new RemoteConfigLoaderFactory(delegatedPaymentProvider,
                authenticatorConfigProvider, screenDeps11, 1));
        secondaryWidgetProvider = ProviderUtils.provider(WidgetProviders.SECONDARY);
        productEventReporterProvider = ProviderUtils.provider(new PromoProvider(this.paymentGuardProvider,
                contextualStateHolderProvider, limitProvider, secondaryWidgetProvider, 1));
        ScreenFactory screenFactory1 = new ScreenFactory(activationManagerProvider, this.networkProvider, 1);
        Provider2 screenDeps12 = ProviderUtils.provider(new DependencyFactory(screenDepsProvider, screenFactory1, 12));
        secondaryRemoteConfigLoader = ProviderUtils.provider(new RemoteConfigLoaderFactory(delegatedPaymentProvider,
                authenticatorConfigProvider, screenDeps12, 2));
        ScreenFactory screenFactory2 = new ScreenFactory(activationManagerProvider, this.networkProvider, 2);
        screenDependencyProvider = ProviderUtils.provider(new DependencyFactory(screenDepsProvider, screenFactory2, 13));
        Provider2 screenPaymentProvider = ProviderUtils.provider(new DelegatedPaymentFactory(screenDependencyProvider, 6));
        DelegatedPaymentFactory paymentFactory8 = new DelegatedPaymentFactory(screenPaymentProvider, 8);
        screenQuickPayProvider = ProviderUtils.provider(new QuickPayFactory(delegatedPaymentProvider, paymentFactory8,
                authenticatorConfigProvider, 14));
        tertiaryWidgetProvider = ProviderUtils.provider(WidgetProviders.TERTIARY);
        Factory optionalRef = this.tertiaryOptionalProvider;
        // Fourteen positional inputs, which must follow the WidgetFactory constructor's parameter
        // order exactly. Adjacent entries share types (Provider2), so a swap still compiles but
        // wires the wrong binding.
        widgetManagerProvider = ProviderUtils.provider(new WidgetFactory(widgetQuickPayProvider,
                this.paymentGuardProvider, dependencyRegistryProvider, registryDependencyFactory,
                authenticatorConfigProvider, promoBannerTrackerProvider, primaryRemoteConfigLoader,
                primaryWidgetProvider, productEventReporterProvider, secondaryRemoteConfigLoader,
                secondaryWidgetProvider, this.screenStateProvider, screenQuickPayProvider, tertiaryWidgetProvider));
        // Fully qualified because the name ServiceFactory is already imported from services. It
        // takes seventeen inputs, among them contributionProvider and stateDelegate, whose
        // delegates are still unset here.
        biometricServiceProvider = ProviderUtils.provider(new app.biometric.ServiceFactory(activationManagerProvider,
                this.paymentGuardProvider, contextQuickPayFactory, contributionProvider, contextualStateHolderProvider,
                bottomSheetApiProvider, merchantConfigProvider, coreDelegatingProvider, applicationProvider,
                quickPayProvider, paymentServiceProvider, orderComponentProvider, cachedProviderFactory,
                paymentQuickPayFactory, remoteConfigLoaderProvider, stateDelegate, widgetManagerProvider));
        contextBindingFactory = new BindingFactory(coreModule21, 4);
        dependencyInstanceProvider = Factory.of(dependency);
        // Fills quickPayDelegateProvider. This must follow biometricServiceProvider and the other
        // inputs listed, and must precede promoBanner5, which is meant to read a wrapper that
        // already has its delegate.
        ProviderWrapper.setDelegate(quickPayDelegateProvider,
                ProviderUtils.provider(new QuickPaymentFactory(activationManagerProvider, this.paymentGuardProvider,
                        contributionProvider, screenServiceProvider, contextualStateHolderProvider, timerProvider,
                        bottomSheetApiProvider, quickPayProvider, orderComponentProvider, promoDelegatingProvider,
                        biometricServiceProvider, cachedProviderFactory, screenDependencyProvider,
                        remoteConfigLoaderProvider, this.screenStateProvider, contextBindingFactory, stateDelegate,
                        dependencyInstanceProvider, widgetManagerProvider)));
        Provider2 promoBanner5 = ProviderUtils.provider(new PromoBannerProvider(quickPayDelegateProvider, 5));
        // Fills contributionProvider. Its inputs include promoBanner5 over the quick pay delegate
        // set just above, plus the still-empty analyticsProvider.
        ProviderWrapper.setDelegate(contributionProvider, ProviderUtils.provider(new ContributionFactory(
                this.promoBanner2Provider, this.scoped2Provider, applicationProvider, this.localeMapperProvider,
                this.scoped1Provider, stringValueProvider, this.analyticsProvider, promoBanner5,
                authTokenRepositoryProvider, dependencyProvider, quickPayProvider)));
        // callFactory casts this binding's result to ResponseHandler and null-checks it before
        // adding it to the handler set.
        responseHandlerProvider = ProviderUtils.provider(new QuickPayFactory(dualProvider, contributionProvider,
                quickPayProvider, 9));
        List handlerProviders = new ArrayList<>(3);
        List noCollections = Collections.EMPTY_LIST;
        handlerProviders.add(responseHandlerProvider);
        handlerProviders.add(RetryPolicyFactories.BACKOFF);
        handlerProviders.add(RetryPolicyFactories.IDEMPOTENT);
        // Graph-side handler set: the response handler provider plus the backoff and idempotent
        // retry factories. callFactory builds the same three handlers directly, with new policy
        // instances on each call.
        SetFactory handlerSet = new SetFactory(handlerProviders, noCollections);
        DependencyFactory retryConfigFactory = new DependencyFactory(this.analyticsProvider, handlerSet, 4);
        // Seven-argument constructor. Its slots parallel the static HttpClientFactory.create call
        // in callFactory, but here the second and third slots get adConfigSet and the clock
        // provider.
        callFactoryProvider = new HttpClientFactory(emptyOptionalProvider, adConfigSet, clockProvider,
                requestIdProvider, this.secondaryOptionalProvider, this.tertiaryOptionalProvider, retryConfigFactory);
        DelegatingProvider callDelegatingProvider = new DelegatingProvider(callFactoryProvider, 0);
        Factory emptySetFactory = SetFactory.EMPTY;
        // Fills serviceProvider directly with the ServiceFactory rather than through
        // ProviderUtils.provider, unlike the other wrapper delegates.
        ProviderWrapper.setDelegate(serviceProvider, new ServiceFactory(authProviderSwitch, contributionFactory,
                callDelegatingProvider, emptySetFactory, dependencyFactory25, 2));
        // Fills networkProvider. errorMapper, held in a Limit-typed local from earlier, is the
        // last argument.
        ProviderWrapper.setDelegate(this.networkProvider, new HttpClientFactory(this.analyticsProvider, dualProvider,
                serviceProvider, resultDependencyFactory, merchantModule6, this.coreModule18, errorMapper));
        ProviderWrapper stateNetwork = this.networkProvider;
        PromoBannerProvider promoBanner8 = new PromoBannerProvider(stateNetwork, 8);
        PromoBannerProvider promoBanner6 = new PromoBannerProvider(stateNetwork, 6);
        PromoBannerProvider promoBanner9 = new PromoBannerProvider(stateNetwork, 9);
        QuickPayFactory stateFactory6 = new QuickPayFactory((Provider2) promoBanner8, (Provider2) promoBanner6,
                (Provider2) promoBanner9, 6);
        // Fills stateDelegate with a wrapped DependencyFactory over scopedProvider4 and a
        // QuickPayFactory that combines banners 8, 6 and 9 over the network wrapper, which now has
        // its delegate.
        ProviderWrapper.setDelegate(stateDelegate,
                ProviderUtils.provider(new DependencyFactory(scopedProvider4, stateFactory6, 5)));
        this.metricsProvider = ProviderUtils.provider(Metrics.INSTANCE);
        DependencyFactory serviceDependencyFactory = new DependencyFactory(this.analyticsProvider, serviceProvider, 0);
        BindingFactory serviceBinding3 = new BindingFactory(serviceDependencyFactory, 3);
        BindingFactory serviceBinding5 = new BindingFactory(serviceBinding3, 5);
        // Three BindingFactory layers (3, then 5, then 2) over the analytics-and-service
        // dependency. Only the outermost layer is kept, and it feeds metricsDependencyProvider.
        this.metricsBinding = new BindingFactory(serviceBinding5, 2);
        this.metricsDependencyProvider = ProviderUtils.provider(
                new DependencyFactory(this.metricsProvider, this.metricsBinding, 19));
        Factory applicationRef = applicationProvider;
        CoreModule moduleRef = this.coreModule18;
        // Fully qualified because ComponentProvider is imported from components. Nine inputs,
        // ending with stateDelegate and the metrics dependency.
        screens.ComponentProvider screenComponents = new screens.ComponentProvider(authTokenRepositoryProvider,
                merchantConfigProvider, applicationRef, scopedProvider3, languageCodeProvider, moduleRef,
                stringValueProvider, stateDelegate, this.metricsDependencyProvider);
        DelegatingProvider moduleDelegatingProvider = new DelegatingProvider(moduleRef, 1);
        AdConfig addressMapper = AddressMapper.INSTANCE;
        QuickPayFactory addressFactory = new QuickPayFactory(requestIdProvider, (Provider2) moduleDelegatingProvider,
                (Provider2) addressMapper, 1);
        AdConfig statusMapper = StatusMapper.INSTANCE;
        Factory optionalInput;
        // Sets the last unfilled wrapper, analyticsProvider. After this statement all six
        // ProviderWrapper fields have delegates. optionalInput is assigned inside the argument
        // list to optionalRef, the shared empty-optional holder, and is reused by the two
        // factories that follow.
        ProviderWrapper.setDelegate(this.analyticsProvider, ProviderUtils.provider(new ServiceFactory(statusMapper,
                screenComponents, applicationRef, addressFactory, optionalInput = optionalRef, 8)));
        currencyFormatterProvider = ProviderUtils.provider(CurrencyFormatter.INSTANCE);
        // The BaseFactory cast on optionalInput picks the overload that takes a factory in its
        // middle slot, like contextQuickPayFactory.
        QuickPayFactory optionalFactory = new QuickPayFactory((Provider2) this.analyticsProvider,
                (BaseFactory) optionalInput, (Provider2) serviceProvider, 4);
        DelegatingProvider optionalDelegating8 = new DelegatingProvider(optionalFactory, 8);
        PromoBannerProvider promoBanner7 = new PromoBannerProvider(this.networkProvider, 7);
        DependencyFactory optionalDependency = new DependencyFactory(optionalFactory, optionalInput, 8);
        QuickPayFactory optionalFactory5 = new QuickPayFactory((Provider2) optionalDelegating8,
                (Provider2) promoBanner7, (Provider2) optionalDependency, 5);
        // The result is a DelegatingProvider (6) over a QuickPayFactory (5) that joins three
        // parts: a DelegatingProvider (8) over optionalFactory, network banner 7, and a
        // DependencyFactory (8) over optionalFactory with the optional input.
        optionalDelegatingProvider = ProviderUtils.provider(new DelegatingProvider(optionalFactory5, 6));
        errorHandlerProvider = ProviderUtils.provider(ErrorHandler.INSTANCE);
        // createDivActionContext casts this binding's result to QuickPaySettingsLoader, and
        // resultHolderProvider's result to ResultHolder.
        settingsLoaderProvider = ProviderUtils.provider(new PromoBannerProvider(stateDelegate, 12));
        resultHolderProvider = ProviderUtils.provider(new ProviderFactory(this.paymentGuardProvider,
                bottomSheetApiProvider, quickPayDelegateProvider, this.screenStateProvider));
        PromoBannerProvider analyticsBanner14 = new PromoBannerProvider(this.analyticsProvider, 14);
        analyticsDelegatingProvider = ProviderUtils.provider(new DelegatingProvider(analyticsBanner14, 4));
        this.coreModule16Provider = ProviderUtils.provider(new CoreModule(applicationProvider, 16));
        // Uses SingleProvider.of like requestIdProvider, while the neighbouring
        // coreModule16Provider uses ProviderUtils.provider.
        coreModule15Provider = SingleProvider.of(new CoreModule(applicationProvider, 15));
        screenClientProvider = ProviderUtils.provider(new HttpClientFactory(screenServiceProvider,
                bottomSheetApiProvider, quickPayDelegateProvider, quickPayProvider, this.screenStateProvider,
                stateDelegate, widgetManagerProvider));
        this.expandStateActionFactory = new Limit(22);
        ProviderFactory widgetProviderFactory = new ProviderFactory(quickPayDelegateProvider,
                promoBannerTrackerProvider, productEventReporterProvider, widgetManagerProvider, 1);
        // Shared by the authorize, open flex screen, open web view, remote action and send
        // external event factories. Its widget ProviderFactory reads the quick pay delegate, the
        // tracker, the reporter and the widget manager.
        this.actionComponentProvider = new ComponentProvider(errorHandlerProvider, settingsLoaderProvider,
                resultHolderProvider, widgetProviderFactory, 12);
        authorizeActionFactory = new ActionHandlerFactory(this.actionComponentProvider, 0);
        openFlexScreenActionFactory = OpenFlexScreenActionHandler_Factory.create(this.actionComponentProvider);
        ComponentProvider actionComponents = this.actionComponentProvider;
        openWebViewActionFactory = new ActionHandlerFactory(actionComponents, 1);
        // The two-argument ScreenFactory overload over the network wrapper and the setup provider.
        // It is used only by remoteActionFactory.
        ScreenFactory remoteScreenFactory = new ScreenFactory(this.networkProvider, setupProvider);
        remoteActionFactory = new QuickPayFactory(errorHandlerProvider, (Provider2) actionComponents,
                (Provider2) remoteScreenFactory, 10);
        analyticsActionFactory = new PromoBannerProvider(this.analyticsProvider, 13);
        sendExternalEventActionFactory = new ActionHandlerFactory(actionComponents, 2);
        int mapMarker = MapFactory.marker;
        // Div action handler factories keyed by action name
        MapBuilder actionFactories = new MapBuilder(8);
        // Eight entries, matching the builder capacity of 8. The keys are the action names a div
        // action is dispatched by, so renaming a key breaks dispatch for actions that use the old
        // name.
        actionFactories.put("quick_pay_report_expand_state_change", this.expandStateActionFactory);
        actionFactories.put("authorize", authorizeActionFactory);
        actionFactories.put("list_action", ListActionFactories.INSTANCE);
        actionFactories.put("open_flex_screen", openFlexScreenActionFactory);
        actionFactories.put("open_web_view", openWebViewActionFactory);
        actionFactories.put("remote_action", remoteActionFactory);
        actionFactories.put("analytics", analyticsActionFactory);
        actionFactories.put("send_external_event", sendExternalEventActionFactory);
        // Built from the builder's map field after all eight entries are added, so entries put
        // after this statement would not be included.
        MapFactory actionFactoryMap = new MapFactory(actionFactories.map);
        divActionProvider = ProviderUtils.provider(new ComponentProvider(authenticatorPolicy, applicationProvider,
                actionFactoryMap, callFactoryProvider, registryDependencyFactory));
        // Takes ten bindings, all constructed above. merchantModule10 is the only plain CoreModule
        // among them.
        offlinePayManagerProvider = ProviderUtils.provider(new ManagerFactory(this.paymentGuardProvider,
                contextQuickPayFactory, screenServiceProvider, coreDelegatingProvider, quickPayDelegateProvider,
                quickPayProvider, this.merchantModule10, orderComponentProvider, remoteConfigLoaderProvider,
                this.screenStateProvider));
        authProviderFactory = ProviderUtils.provider(new ProviderFactory(authTokenRepositoryProvider, quickPayProvider,
                this.screenStateProvider, stateDelegate));
        metricsQuickPayProvider = ProviderUtils.provider(new QuickPayFactory(this.screenStateProvider,
                this.metricsDependencyProvider, contextualStateHolderProvider, 0));
        paymentScreenFactory = new ScreenFactory(this.paymentGuardProvider, quickPayDelegateProvider, 3);
        // A second, independent wrapper around providerFactory, passed next to
        // cachedProviderFactory into screen components.
        Provider2 cachedProviderFactoryCopy = ProviderUtils.provider(providerFactory);
        screenComponentProvider = ProviderUtils.provider(new screens.ComponentProvider(this.paymentGuardProvider,
                bottomSheetApiProvider, merchantConfigProvider, paymentScreenFactory, cachedProviderFactory,
                cachedProviderFactoryCopy, this.screenStateProvider, dependencyInstanceProvider,
                widgetManagerProvider));
        // A three-argument QuickPayFactory with no trailing integer. It depends only on bindings
        // that are complete by this point.
        widgetQuickPayFactoryProvider = ProviderUtils.provider(new QuickPayFactory(coreDelegatingProvider,
                this.screenStateProvider, widgetManagerProvider));
    }

    @Override
    public final SettingsStore provideSettings() {
        // Returns a new SettingsStore on every call, built without any binding from the graph.
        return new SettingsStore();
    }

    @Override
    public final ErrorNavigator provideErrorNavigator() {
        // The bottom sheet comes from the graph at call time. The log singleton is null-checked,
        // and the raw dependency field is used rather than dependencyInstanceProvider.
        BottomSheetApi bottomSheetApi = (BottomSheetApi) bottomSheetApiProvider.get();
        Log2 log = Log2.INSTANCE;
        NullGuard.checkNotNull(log);
        Dependency dependency = this.dependency;
        return new ErrorNavigatorImpl(bottomSheetApi, log, dependency);
    }

    /**
     * Resolves the error handler, settings loader and result holder from their providers at call
     * time. A new DivActionContext is built on every call.
     */
    public final DivActionContext createDivActionContext() {
        WorkScope errorHandler = (WorkScope) errorHandlerProvider.get();
        QuickPaySettingsLoader settingsLoader = (QuickPaySettingsLoader) settingsLoaderProvider.get();
        ResultHolder resultHolder = (ResultHolder) resultHolderProvider.get();
        Log2 log = Log2.INSTANCE;
        NullGuard.checkNotNull(log);
        // The quick pay delegate wrapper itself is passed on, not its resolved value, while the
        // tracker, reporter and widget manager are resolved now.
        ProviderWrapper delegateProvider = this.quickPayDelegateProvider;
        PromoBannerTracker promoBannerTracker = (PromoBannerTracker) promoBannerTrackerProvider.get();
        ProductEventReporter productEventReporter = (ProductEventReporter) productEventReporterProvider.get();
        QuickPayWidgetManager widgetManager = (QuickPayWidgetManager) widgetManagerProvider.get();
        QuickPayDependencies dependencies = new QuickPayDependencies(delegateProvider, promoBannerTracker,
                productEventReporter, widgetManager);
        return new DivActionContext(errorHandler, settingsLoader, resultHolder, log, dependencies);
    }

    public final MixedHolder createMixedHolder() {
        PaymentGuard paymentGuard = (PaymentGuard) paymentGuardProvider.get();
        BottomSheetApi bottomSheetApi = (BottomSheetApi) bottomSheetApiProvider.get();
        Log2 log = Log2.INSTANCE;
        NullGuard.checkNotNull(log);
        // The currency formatter binding's result is cast to ProviderHolder, not to a formatter
        // type.
        ProviderHolder currencyFormatter = (ProviderHolder) currencyFormatterProvider.get();
        return new MixedHolder(paymentGuard, bottomSheetApi, log, currencyFormatter);
    }

    public final QuickPayDelegate quickPayDelegate() {
        return (QuickPayDelegate) quickPayDelegateProvider.get();
    }

    public final EnvironmentType environmentType() {
        MerchantConfig merchantConfig = this.merchantConfig;
        EnvironmentType environment;
        // Maps PRODUCTION to PRODUCTION and SANDBOX to TESTING. Any other constant throws
        // NoWhenBranchException, and a null environment throws NullPointerException from the enum
        // switch itself.
        switch (merchantConfig.environment) {
            case PRODUCTION:
                environment = EnvironmentType.PRODUCTION;
                break;
            case SANDBOX:
                environment = EnvironmentType.TESTING;
                break;
            default:
                throw new NoWhenBranchException(0);
        }
        // Both branches that reach this line assign a non-null enum constant, so this check cannot
        // fail for the two mapped cases.
        NullGuard.checkNotNull(environment);
        return environment;
    }

    /**
     * Builds a fresh call factory on each call, without reading callFactoryProvider. It creates a
     * new logging-store set, a new timing listener and new retry policy instances every time.
     */
    public final CallFactory callFactory() {
        Optional optional = Optional.empty();
        ArrayList list = new ArrayList<>(1);
        Log2 log = Log2.INSTANCE;
        NullGuard.checkNotNull(log);
        // Wraps a single LoggingStores in a set. Each contribution is null-checked with the
        // set-contribution message before it is copied into the list.
        Collection collection = (Set) SyncCoordinator.setOf(new LoggingStores(log));
        for (Object contribution : collection) {
            NullGuard.checkNotNull(contribution, "Set contributions cannot be null");
        }
        list.addAll(collection);
        // Normalizes by size: zero gives the empty set, one gives a singleton, and more gives an
        // unmodifiable HashSet. With the one LoggingStores above, the result is
        // Collections.singleton of that store.
        Set set = list.isEmpty() ? Collections.EMPTY_SET
                : list.size() == 1 ? Collections.singleton(list.get(0))
                : Collections.unmodifiableSet(new HashSet<>(list));
        HttpTimingListener timingListener = new HttpTimingListener();
        // Passes a lazy handle over requestIdProvider rather than resolving a request id now.
        LazyHolder requestIdLazy = ProviderUtils.lazy(requestIdProvider);
        Optional optional1 = Optional.empty();
        Optional optional2 = Optional.empty();
        // Resolves the analytics delegate set at the end of the constructor. It goes into
        // RetryConfig together with the handler set.
        Analytics analytics = (Analytics) analyticsProvider.get();
        ArrayList handlers = new ArrayList<>(3);
        ResponseHandler responseHandler = (ResponseHandler) responseHandlerProvider.get();
        NullGuard.checkNotNull(responseHandler, "Set contributions cannot be null");
        handlers.add(responseHandler);
        handlers.add(new BackoffRetryPolicy());
        handlers.add(new IdempotentRetryPolicy());
        // Three handlers take the HashSet branch, so the resulting set has no defined iteration
        // order, and elements that compare equal would collapse into one.
        Set handlerSet = handlers.isEmpty() ? Collections.EMPTY_SET
                : handlers.size() == 1 ? Collections.singleton(handlers.get(0))
                : Collections.unmodifiableSet(new HashSet<>(handlers));
        // Slots match the seven-argument constructor form: empty optional, logging set, timing
        // listener, lazy request id, two more empty optionals, retry config.
        return HttpClientFactory.create(optional, set, timingListener, requestIdLazy, optional1, optional2,
                new RetryConfig(analytics, handlerSet));
    }

    /**
     * Builds a new HttpClientConfig on every call. It reads several graph bindings, builds
     * platform helpers from the application, and calls callFactory, so each config gets its own
     * new call factory.
     */
    public final HttpClientConfig createHttpClientConfig() {
        AuthTokenRepository authTokenRepository = (AuthTokenRepository) authTokenRepositoryProvider.get();
        ContextualStateHolder contextualStateHolder = this.contextualStateHolder;
        // Pairs the repository from the graph with the raw contextual state holder field rather
        // than with contextualStateHolderProvider.
        AuthTokenProvider authTokenProvider = new AuthTokenProvider(authTokenRepository, contextualStateHolder);
        QuickPayActivationManager activationManager = (QuickPayActivationManager) activationManagerProvider.get();
        LazyHolder quickPayLazy = ProviderUtils.lazy(quickPayProvider);
        MerchantConfig merchantConfig = this.merchantConfig;
        // The environment value comes from the static CoreModule.mapEnvironment, separately from
        // the switch in environmentType.
        BoltEnvironment boltEnvironment = CoreModule.mapEnvironment(merchantConfig);
        RetryHelper retryHelper = new RetryHelper(1);
        IdentifiersProvider identifiers = (IdentifiersProvider) identifiersProvider.get();
        CoreModule registryModule = registryModule9;
        Application application = this.application;
        // Shared preferences obtained through CoreModule from the raw application, wrapped in a
        // new PlatformWrapperStore for each config.
        SharedPreferences preferences = CoreModule.provideSharedPreferences(application);
        PlatformWrapperStore platformWrapperStore = new PlatformWrapperStore(preferences);
        // provideMerchantName is called three times in this method, giving separate values for the
        // API client, its user agent and the HTTP client's user agent.
        SdkVersionProvider sdkVersion = CoreModule.provideMerchantName(application);
        SdkVersionProvider userAgentVersion = CoreModule.provideMerchantName(application);
        UserAgentProvider userAgentProvider = new UserAgentProvider(application, userAgentVersion);
        StringValue stringValue = this.stringValue;
        // Twelve positional inputs. quickPayLazy defers reading quickPayProvider, while the
        // activation manager and identifiers were resolved just above.
        ApiClientFactory apiClientFactory = new ApiClientFactory(application, activationManager, merchantConfig,
                quickPayLazy, boltEnvironment, retryHelper, identifiers, registryModule, platformWrapperStore,
                sdkVersion, stringValue, userAgentProvider);
        CallFactory callFactory = callFactory();
        ApiHttpClient httpClient = new ApiHttpClient(callFactory);
        // The HTTP client config gets the empty set here, unlike the logging-store set that
        // callFactory builds.
        Set set = Collections.EMPTY_SET;
        SdkVersionProvider clientVersion = CoreModule.provideMerchantName(application);
        // A second UserAgentProvider, separate from the one given to the API client factory, goes
        // into the returned config.
        UserAgentProvider clientUserAgent = new UserAgentProvider(application, clientVersion);
        return new HttpClientConfig(authTokenProvider, apiClientFactory, httpClient, set, clientUserAgent);
    }
}
