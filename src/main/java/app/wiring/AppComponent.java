/*
 * Builds the app's dependency graph in a single constructor. The caller's context, merchant id,
 * storage, auth SDK and state holder are wrapped as instance factories, then layered into
 * providers, each taking earlier ones as inputs. Many results are wrapped with Providers.cached or
 * ProviderWrapper.wrap and kept as final fields. serviceBindings is the hub most later providers
 * draw on, and interceptorChain, with the HTTP pieces beneath it, feeds the analytics and combined
 * providers built last.
 */
package app.wiring;

import android.content.Context;

import app.analytics.AnalyticsDefaults;
import app.analytics.AnalyticsSwitch;

import app.auth4.ContextualStateHolder;

import app.config.AdConfig;

import app.context.ContextHolder;

import app.core.AppModule;

import app.defaults.DefaultConfigs;

import app.di.DelegatingProvider;
import app.di.DependencyFactory;
import app.di.HttpClientFactory;

import app.factories.ProviderFactory;

import app.limits.Limit;

import app.modules.CoreModule;
import app.modules.DelegatedPaymentFactory;
import app.modules.DependencyModule;
import app.modules.OptionalModule;

import app.orders.OrderProvider;

import app.pairs.PairDefaults;
import app.pairs.PairProvider;

import app.params.ParamProvider;

import app.redirect.ComponentProvider;

import app.retry.RetryDefaults;

import app.sdk.AuthSdk;

import app.service.IndexedProvider;

import authaction.ServiceFactory;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import inject.CoordinatorProvider;
import inject.ProviderWrapper;
import inject.Providers;
import inject.RetryPolicyList;

import merchant.MerchantId;

import quickpay.analytics.DependencyProvider;
import quickpay.analytics.QuickPayDefaults;

import storage.Storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppComponent {
    public final AuthSdk authSdk;
    public final Storage storage;
    public final ContextualStateHolder contextualStateHolder;
    public final CoordinatorProvider appModuleProvider;
    public final Factory dependencyFactory;
    public final CoreModule contextModule;
    public final CoordinatorProvider authSession;
    public final Factory idSource;
    public final ContextHolder contextHolder;
    public final CoreModule factory;
    public final DependencyProvider dependencyProvider;
    public final CoordinatorProvider activityProvider;
    public final CoordinatorProvider serviceBindings;
    public final CoordinatorProvider tokenStore;
    public final CoordinatorProvider userManager;
    public final CoordinatorProvider profileCache;
    public final CoreModule networkConfig;
    public final DependencyProvider cartProvider;
    public final DependencyFactory defaultHeadersInterceptor;
    public final Factory authSdkSource;
    public final ParamProvider tokenStorage;
    public final CoreModule stateModule;
    public final CoordinatorProvider cartSource;
    public final ComponentProvider requestExecutor;
    public final Factory emptyOptionalHolder;
    public final DelegatingProvider languageManager;
    public final Factory authState;
    public final Factory eventScheduler;
    public final ComponentProvider interceptorChain;
    public final OrderProvider analyticsProvider;
    public final ServiceFactory provider;
    public final CoordinatorProvider configProvider;
    public final CoordinatorProvider combinedProvider;
    public final CoordinatorProvider userManagerModule;
    public final CoordinatorProvider sharedDependencyProvider;
    public final CoordinatorProvider authSdkProviderRaw;

    /**
     * Statement order follows data flow: every local and field must exist before a later provider
     * takes it, so moving a line above its inputs will not compile.
     */
    public AppComponent(ContextualStateHolder contextualStateHolder, AuthSdk authSdk, Context context, Storage storage, MerchantId merchantId) {
        this.authSdk = authSdk;
        this.storage = storage;
        this.contextualStateHolder = contextualStateHolder;
        // The AppModule provider is passed later to both dependencyProvider and
        // sharedDependencyProvider.
        this.appModuleProvider = Providers.cached(AppModule.INSTANCE);
        // The context factory feeds most CoreModule instances here, which differ only by their
        // integer argument (12, 19, 20, 18, 14, 21).
        this.dependencyFactory = InstanceFactory.create(context);
        this.contextModule = new CoreModule(dependencyFactory, 12);
        ContextHolder delegateFactory = new ContextHolder(contextModule, 6);
        CoreModule sandboxModule = new CoreModule(dependencyFactory, 19);
        CoreModule accountConfig = new CoreModule(dependencyFactory, 20);
        // These casts are checked at run time, so an argument that is not a CoordinatorProvider
        // throws ClassCastException during construction.
        this.authSession = Providers.cached(new ProviderFactory((CoordinatorProvider) delegateFactory, (CoordinatorProvider) sandboxModule, (CoordinatorProvider) accountConfig, 16));
        this.idSource = InstanceFactory.create(merchantId);
        this.contextHolder = new ContextHolder(contextModule, 3);
        this.factory = new CoreModule(dependencyFactory, 18);
        // Combines the module, context, authSession, merchant id, the ContextHolder built with 3
        // and the CoreModule built with 18, and then feeds serviceBindings.
        this.dependencyProvider = new DependencyProvider(appModuleProvider, dependencyFactory, authSession, idSource, contextHolder, factory);
        this.activityProvider = ProviderWrapper.wrap(new CoreModule(dependencyFactory, 14));
        DelegatingProvider dispatcherProvider = new DelegatingProvider(factory, 1);
        AdConfig authTokenPredicate = QuickPayDefaults.AUTH_TOKEN_PREDICATE;
        ProviderFactory credentialProvider = new ProviderFactory(activityProvider, (CoordinatorProvider) dispatcherProvider, (CoordinatorProvider) authTokenPredicate, 1);
        Factory emptyOptional = EmptyOptionalHolder.EMPTY_OPTIONAL;
        AdConfig defaultMethodExtractor = QuickPayDefaults.METHOD_EXTRACTOR;
        // logService, loginApi, providerRef, cartProvider, retryDecision, interceptorChain,
        // AnalyticsSwitch, userRepository, sharedDependencyProvider and authSdkProviderRaw all
        // take serviceBindings.
        this.serviceBindings = Providers.cached(new ServiceFactory(defaultMethodExtractor, dependencyProvider, dependencyFactory, credentialProvider, emptyOptional, 8));
        Factory tokenApi = InstanceFactory.create(storage);
        // Storage feeds tokenStore, which profileCache pairs with userManager.
        this.tokenStore = Providers.cached(new CoreModule(tokenApi, 0));
        this.userManager = Providers.cached(OptionalModule.INSTANCE);
        this.profileCache = Providers.cached(new DelegatedPaymentFactory(tokenStore, userManager, 0));
        DependencyModule logService = new DependencyModule(serviceBindings, 10);
        Limit userApi = new Limit(24);
        this.networkConfig = new CoreModule(dependencyFactory, 21);
        PairProvider loginApi = new PairProvider(serviceBindings, networkConfig);
        IndexedProvider queryDataSource = new IndexedProvider(5);
        DependencyModule providerRef = new DependencyModule(serviceBindings, 9);
        // Of its six inputs, four come from serviceBindings, counting serviceBindings itself. It
        // later becomes the first input of combinedProvider.
        this.cartProvider = new DependencyProvider(serviceBindings, logService, userApi, loginApi, queryDataSource, providerRef, 4);
        AdConfig authInterceptor = DefaultConfigs.AUTH_INTERCEPTOR;
        this.defaultHeadersInterceptor = new DependencyFactory(authInterceptor, contextModule, 3);
        this.authSdkSource = InstanceFactory.create(authSdk);
        CoordinatorProvider authSdkProvider = Providers.cached(new CoreModule(authSdkSource, 2));
        PairProvider authTokenProvider = new PairProvider(networkConfig, authSdkProvider);
        // Pairs the header interceptor over the context module with authTokenProvider, which joins
        // networkConfig and the auth SDK provider. This is one of interceptorChain's inputs.
        this.tokenStorage = new ParamProvider(defaultHeadersInterceptor, authTokenProvider, 1);
        Factory contextVal = InstanceFactory.create(contextualStateHolder);
        this.stateModule = new CoreModule(contextVal, 3);
        this.cartSource = Providers.cached(new CoreModule(idSource, 1));
        this.requestExecutor = new ComponentProvider(dependencyFactory, cartSource, contextHolder, factory, 1);
        this.emptyOptionalHolder = emptyOptional;
        AdConfig dataStore = PairDefaults.DATA_STORE;
        this.languageManager = new DelegatingProvider(dataStore, 9);
        // emptyOptionalHolder, authState and eventScheduler are all the same EMPTY_OPTIONAL
        // factory, so retryConfig receives that one instance three times.
        this.authState = emptyOptionalHolder;
        this.eventScheduler = authState;
        Factory defaultPolicySet = RetryPolicyList.EMPTY;
        // Policies are added in a fixed order, FIRST then SECOND, and RetryPolicyList gets this
        // list plus an empty second list.
        List retryPolicies = new ArrayList(2);
        List defaultPolicies = Collections.EMPTY_LIST;
        retryPolicies.add(RetryDefaults.FIRST);
        retryPolicies.add(RetryDefaults.SECOND);
        RetryPolicyList manager = new RetryPolicyList(retryPolicies, defaultPolicies);
        DependencyFactory retryDecision = new DependencyFactory(serviceBindings, manager, 4);
        Factory cache = RetryPolicyList.EMPTY;
        // retryConfig gathers the empty optional, the empty policy set, languageManager,
        // activityProvider and retryDecision. baseUrl delegates to it, and serviceAdapter takes
        // baseUrl.
        HttpClientFactory retryConfig = new HttpClientFactory(emptyOptionalHolder, cache, languageManager, activityProvider, authState, eventScheduler, retryDecision);
        DelegatingProvider baseUrl = new DelegatingProvider(retryConfig, 0);
        DependencyFactory factoryDependency = new DependencyFactory(dependencyFactory, factory, 25);
        ServiceFactory serviceAdapter = new ServiceFactory(stateModule, requestExecutor, baseUrl, cache, factoryDependency, 2);
        // Joins serviceBindings, tokenStorage, serviceAdapter and the CoreModule built with 18.
        // Five OrderProviders read from it.
        this.interceptorChain = new ComponentProvider(serviceBindings, tokenStorage, serviceAdapter, factory, 6);
        this.analyticsProvider = new OrderProvider(interceptorChain, 2);
        OrderProvider countryProvider = new OrderProvider(interceptorChain, 3);
        OrderProvider flavorProvider = new OrderProvider(interceptorChain, 4);
        OrderProvider userProvider = new OrderProvider(interceptorChain, 6);
        OrderProvider serialRuleset = new OrderProvider(interceptorChain, 5);
        // The arguments follow OrderProvider numbers 2, 3, 4, 6, 5, not numeric order, so swapping
        // them changes which slot each provider fills.
        this.provider = new ServiceFactory(analyticsProvider, countryProvider, flavorProvider, userProvider, serialRuleset, 3);
        this.configProvider = Providers.cached(AnalyticsDefaults.CONFIG);
        AnalyticsSwitch delegate = new AnalyticsSwitch(serviceBindings, dependencyFactory, 0);
        CoordinatorProvider fetchProvider = Providers.cached(delegate);
        CoordinatorProvider modelFactory = Providers.cached(new DelegatedPaymentFactory(configProvider, fetchProvider, 1));
        // Joins cartProvider, provider and modelFactory. modelFactory pairs the cached analytics
        // config with the cached AnalyticsSwitch over serviceBindings.
        this.combinedProvider = Providers.cached(new ProviderFactory(cartProvider, provider, modelFactory, 3));
        this.userManagerModule = Providers.cached(new DependencyModule(userManager, 0));
        CoordinatorProvider userRepository = Providers.cached(new DependencyModule(serviceBindings, 1));
        // Reuses the module provider, the auth SDK factory, the context factory and cartSource
        // built from the merchant id. authSdkProviderRaw then layers it over serviceBindings.
        this.sharedDependencyProvider = Providers.cached(new DependencyProvider(serviceBindings, appModuleProvider, authSdkSource, dependencyFactory, userRepository, cartSource, 2));
        this.authSdkProviderRaw = Providers.cached(new DelegatedPaymentFactory(serviceBindings, sharedDependencyProvider, 2));
    }
}
