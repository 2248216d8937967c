/*
 * Builds one object graph of providers at construction time from an ActionModule, a LimitSource
 * and an AppComponent, and exposes the component and each provider as public final fields. Leaf
 * providers come from FlexComponentProvider instances over the AppComponent, each created with a
 * distinct integer from 0 to 18, or from static defaults and ServiceRegistry members. Composite
 * providers wrap those leaves in factories such as OrderStatusFactory or ServiceFactory, then
 * usually in ModuleProvider or DelegatingProvider with the ActionModule, and finally in
 * ScopedProvider.of. Later providers take earlier fields as arguments, and no field is reassigned
 * after the constructor returns.
 */
package app.di4;

import action.ActionProvider;

import app.action.ActionDefaults;

import app.adapter.ProviderAdapter;

import app.ads.AdConfig;

import quickpay.analytics.DependencyProvider;

import app.core.ActionModule;

import app.di.DelegatingProvider;

import app.di.DependencyFactory;

import app.di2.AppComponent;

import app.graph.DependencyGraph;

import app.inject.CoordinatorProvider;

import app.inject.ScopedProvider;

import app.modules.DelegatedPaymentFactory;

import app.modules.DependencyModule;

import app.provider.ModuleProvider;

import app.source.LimitSource;

import brightness.BrightnessDefaults;

import ui.shimmer.ShimmerDefaults;

/**
 * Implements DependencyGraph; callers read providers straight from its fields, and a provider
 * built inline inside another's arguments is reachable only through that outer provider.
 */
public final class ServiceLocator implements DependencyGraph
{
    /**
     * The AppComponent passed in, the same instance handed to every FlexComponentProvider built
     * here.
     */
    public final AppComponent application;

    /**
     * Index 0 leaf from the application component; passed into eight composites, from httpClient
     * through importService, so each of them receives this same provider object.
     */
    public final FlexComponentProvider scopeFactory;

    public final CoordinatorProvider httpClient;

    public final FlexComponentProvider cacheStore;

    public final CoordinatorProvider clock;

    public final CoordinatorProvider logger;

    public final FlexComponentProvider authToken;

    public final FlexComponentProvider deviceId;

    /**
     * Unwrapped DependencyProvider over six inputs; both sessionManager and messageBus receive
     * this one instance, so whatever it holds is shared between them.
     */
    public final DependencyProvider requestRouter;

    public final CoordinatorProvider sessionManager;

    /**
     * Index 4 leaf that every OrderStatusFactory build takes; the single-leaf builds pair it with
     * integers 0 to 7 and 9 to 14, so changing this provider affects all of those stores, and also
     * accountRepository, userRepository, importService, exportService and routeTable.
     */
    public final FlexComponentProvider preferences;

    public final CoordinatorProvider accountRepository;

    /**
     * Index 11 leaf shared by many composites, including the three FlexProviderFactory builds for
     * locationProvider, permissionChecker and cameraController, which differ only in their last
     * integer.
     */
    public final FlexComponentProvider settings;

    public final CoordinatorProvider userRepository;

    public final CoordinatorProvider pageLoader;

    public final CoordinatorProvider imageLoader;

    public final CoordinatorProvider feedRepository;

    public final CoordinatorProvider searchService;

    public final CoordinatorProvider notificationService;

    public final CoordinatorProvider locale;

    public final CoordinatorProvider timeZone;

    public final CoordinatorProvider appVersion;

    public final FlexComponentProvider buildConfig;

    public final CoordinatorProvider analyticsTracker;

    public final CoordinatorProvider crashReporter;

    public final CoordinatorProvider featureFlags;

    public final CoordinatorProvider experimentManager;

    public final CoordinatorProvider billingClient;

    public final CoordinatorProvider paymentProcessor;

    public final CoordinatorProvider subscriptionManager;

    /**
     * Built without ScopedProvider.of and typed as DependencyFactory, unlike the
     * CoordinatorProvider fields around it.
     */
    public final DependencyFactory cartStore;

    public final FlexComponentProvider cartRepository;

    public final CoordinatorProvider checkoutService;

    public final CoordinatorProvider orderRepository;

    public final CoordinatorProvider shippingService;

    public final CoordinatorProvider wishlistStore;

    public final CoordinatorProvider reviewService;

    public final CoordinatorProvider ratingService;

    public final FlexComponentProvider storageRoot;

    public final CoordinatorProvider mediaStore;

    public final CoordinatorProvider bookmarkStore;

    public final CoordinatorProvider dateFormatter;

    public final CoordinatorProvider dataExporter;

    public final CoordinatorProvider syncScheduler;

    public final CoordinatorProvider backupService;

    public final CoordinatorProvider messageBus;

    public final CoordinatorProvider chatRepository;

    public final FlexComponentProvider contextHolder;

    public final CoordinatorProvider inboxStore;

    public final FlexComponentProvider connectivityState;

    public final CoordinatorProvider networkMonitor;

    public final CoordinatorProvider batteryMonitor;

    public final CoordinatorProvider locationProvider;

    public final CoordinatorProvider permissionChecker;

    public final CoordinatorProvider cameraController;

    public final CoordinatorProvider uploadQueue;

    public final CoordinatorProvider downloadQueue;

    public final CoordinatorProvider thumbnailCache;

    public final CoordinatorProvider draftStore;

    public final CoordinatorProvider historyStore;

    public final CoordinatorProvider profileStore;

    public final CoordinatorProvider importService;

    public final CoordinatorProvider exportService;

    public final CoordinatorProvider tagStore;

    public final CoordinatorProvider folderStore;

    public final FlexComponentProvider debugFlag;

    public final CoordinatorProvider routeTable;

    public final CoordinatorProvider ioDispatcher;

    public final CoordinatorProvider mainDispatcher;

    public final CoordinatorProvider defaultDispatcher;

    public final CoordinatorProvider unconfinedDispatcher;

    public final CoordinatorProvider emptyState;

    /**
     * limitSourceVal is used once, for importService's Limit; actionModuleVal is the first
     * argument of each three-argument ModuleProvider and DelegatingProvider. Assignments run in
     * dependency order: each field is set before any later initializer passes it on, so a line
     * cannot move above the field it reads.
     */
    public ServiceLocator(ActionModule actionModuleVal, LimitSource limitSourceVal, final AppComponent applicationVal)
    {
        this.application = applicationVal;
        // Besides the application field, applicationVal is used only to build
        // FlexComponentProvider leaves.
        this.scopeFactory = new FlexComponentProvider(applicationVal, 0);
        // Two ModuleProvider layers: the inner one wraps scopeFactory on its own, the outer pairs
        // that with the ActionModule before scoping.
        this.httpClient = ScopedProvider.of(new ModuleProvider(actionModuleVal, new ModuleProvider(this.scopeFactory, 25), 5));
        this.cacheStore = new FlexComponentProvider(applicationVal, 2);
        this.clock = ScopedProvider.of(ActionDefaults.DEFAULT);
        // Static ServiceRegistry members back logger, locale, timeZone, appVersion and three
        // dispatchers; they take nothing from the constructor arguments.
        this.logger = ScopedProvider.of(app.service.ServiceRegistry.provider0);
        this.authToken = new FlexComponentProvider(applicationVal, 10);
        this.deviceId = new FlexComponentProvider(applicationVal, 14);
        // Takes five fields directly plus an inline index-16 leaf that no field keeps; logger also
        // reaches accountRepository, feedRepository, paymentProcessor and syncScheduler.
        this.requestRouter = new DependencyProvider(this.cacheStore, this.clock, this.logger, this.authToken, this.deviceId, new FlexComponentProvider(applicationVal, 16));
        // This ActionProvider takes the ActionModule and the shared requestRouter; messageBus
        // builds a second ActionProvider from requestRouter alone.
        this.sessionManager = ScopedProvider.of(new ActionProvider(actionModuleVal, this.requestRouter));
        this.preferences = new FlexComponentProvider(applicationVal, 4);
        this.accountRepository = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new DependencyFactory(this.preferences, new DependencyModule(this.logger, 5), 18), 27));
        this.settings = new FlexComponentProvider(applicationVal, 11);
        this.userRepository = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.settings.SettingsFactory(this.preferences, this.settings, 1), 19));
        this.pageLoader = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.dalsania.action3.BduiFactory(this.settings, 0), 13));
        this.imageLoader = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.dalsania.action3.BduiFactory(this.settings, 1), 1));
        this.feedRepository = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new DependencyFactory(this.logger, this.settings, 1), 11));
        this.searchService = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 11), 14));
        this.notificationService = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 10), 24));
        this.locale = ScopedProvider.of(app.service.ServiceRegistry.factory28);
        this.timeZone = ScopedProvider.of(app.service.ServiceRegistry.provider1);
        this.appVersion = ScopedProvider.of(app.service.ServiceRegistry.provider4);
        this.buildConfig = new FlexComponentProvider(applicationVal, 18);
        this.analyticsTracker = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new authaction.ServiceFactory(this.scopeFactory, this.locale, this.timeZone, this.appVersion, this.buildConfig, 4), 28));
        this.crashReporter = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.redirect.ComponentProvider(this.scopeFactory, this.settings, this.appVersion, this.buildConfig, 8), 0));
        this.featureFlags = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.redirect.ComponentProvider(this.locale, this.timeZone, this.appVersion, this.buildConfig, 9), 18));
        // Unlike crashReporter and featureFlags, buildConfig arrives through a ProviderAdapter,
        // and the argument order places it before appVersion.
        this.experimentManager = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.redirect.ComponentProvider(this.locale, this.timeZone, new ProviderAdapter(this.buildConfig, 0), this.appVersion, 7), 23));
        this.billingClient = ScopedProvider.of(new ModuleProvider(actionModuleVal, new DependencyFactory(this.appVersion, this.buildConfig, 6), 11));
        // This ServiceFactory is built from five providers with no trailing integer, unlike the
        // other ServiceFactory builds, and includes an inline index-15 leaf.
        this.paymentProcessor = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new authaction.ServiceFactory(this.cacheStore, this.logger, this.authToken, new FlexComponentProvider(applicationVal, 15), this.appVersion), 29));
        // The outer wrapper is a DependencyFactory rather than ModuleProvider or
        // DelegatingProvider, and its inner DelegatedPaymentFactory is scoped separately, so two
        // ScopedProvider.of layers sit on this path.
        this.subscriptionManager = ScopedProvider.of(new DependencyFactory(actionModuleVal, ScopedProvider.of(new DelegatedPaymentFactory(this.timeZone, this.appVersion, 4)), 7));
        this.cartStore = new DependencyFactory(new FlexComponentProvider(applicationVal, 3), this.settings, 21);
        this.cartRepository = new FlexComponentProvider(applicationVal, 7);
        // cartStore is passed both to ServiceFactory and, combined with cartRepository, to the
        // nested DependencyFactory, so both paths read one cartStore instance.
        this.checkoutService = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new authaction.ServiceFactory(this.scopeFactory, this.cartStore, this.settings, new DependencyFactory(this.cartRepository, this.cartStore, 20), this.appVersion, 7), 18));
        this.orderRepository = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.factories.ProviderFactory(this.scopeFactory, new FlexComponentProvider(applicationVal, 9), this.settings, 7), 14));
        this.shippingService = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.redirect.ComponentProvider(this.scopeFactory, this.settings, this.timeZone, new FlexComponentProvider(applicationVal, 8), 11), 15));
        this.wishlistStore = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 7), 17));
        this.reviewService = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 5), 12));
        this.ratingService = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 3), 6));
        this.storageRoot = new FlexComponentProvider(applicationVal, 1);
        this.mediaStore = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new ModuleProvider(this.storageRoot, 28), 12));
        this.bookmarkStore = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 4), 7));
        this.dateFormatter = ScopedProvider.of(BrightnessDefaults.DEFAULT);
        // dateFormatter, a fixed BrightnessDefaults provider, joins timeZone in a
        // DelegatedPaymentFactory that is wrapped twice by ModuleProvider, first without and then
        // with the ActionModule.
        this.dataExporter = ScopedProvider.of(new ModuleProvider(actionModuleVal, new ModuleProvider(new DelegatedPaymentFactory(this.timeZone, this.dateFormatter, 3), 27), 10));
        // An inline OrderStatusFactory built from the ActionModule and preferences is scoped, fed
        // with timeZone, scopeFactory and logger into a ComponentProvider that is scoped again,
        // then wrapped by DependencyModule and DelegatingProvider before the outer scope.
        this.syncScheduler = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new DependencyModule(ScopedProvider.of(new app.redirect.ComponentProvider(this.timeZone, this.scopeFactory, this.logger, ScopedProvider.of(new app.orderstatus.OrderStatusFactory(actionModuleVal, this.preferences)), 13)), 11), 23));
        this.backupService = ScopedProvider.of(new ModuleProvider(actionModuleVal, new DependencyModule(this.timeZone, 2), 2));
        this.messageBus = ScopedProvider.of(new ModuleProvider(actionModuleVal, new ActionProvider(this.requestRouter), 15));
        this.chatRepository = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new DependencyFactory(this.settings, new FlexComponentProvider(applicationVal, 12), 22), 22));
        this.contextHolder = new FlexComponentProvider(applicationVal, 13);
        // inboxStore reaches contextHolder through a two-argument DelegatingProvider nested inside
        // the ModuleProvider.
        this.inboxStore = ScopedProvider.of(new ModuleProvider(actionModuleVal, new DelegatingProvider(this.contextHolder, 7), 19));
        this.connectivityState = new FlexComponentProvider(applicationVal, 17);
        this.networkMonitor = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.config.ProviderFactory(this.connectivityState, 0), 8));
        this.batteryMonitor = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.config.ProviderFactory(this.connectivityState, 1), 9));
        this.locationProvider = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.serialization.FlexProviderFactory(this.contextHolder, this.settings, 0), 20));
        this.permissionChecker = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.serialization.FlexProviderFactory(this.contextHolder, this.settings, 1), 21));
        this.cameraController = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.serialization.FlexProviderFactory(this.contextHolder, this.settings, 2), 22));
        this.uploadQueue = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 2), 4));
        this.downloadQueue = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 13), 17));
        this.thumbnailCache = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 12), 16));
        this.draftStore = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 9), 10));
        this.historyStore = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 14), 25));
        this.profileStore = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 1), 3));
        // The only use of limitSourceVal, through Limit with 3, alongside eight other providers
        // handed straight to the di3 ComponentProvider.
        this.importService = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.di3.ComponentProvider(this.scopeFactory, this.cacheStore, this.preferences, this.storageRoot, this.authToken, this.settings, new app.limit.Limit(limitSourceVal, 3), this.deviceId, this.appVersion), 26));
        this.exportService = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new app.settings.SettingsFactory(this.preferences, this.settings, 0), 21));
        this.tagStore = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 6), 13));
        this.folderStore = ScopedProvider.of(new ModuleProvider(actionModuleVal, new app.orderstatus.OrderStatusFactory(this.preferences, 0), 16));
        this.debugFlag = new FlexComponentProvider(applicationVal, 5);
        // AdConfig built from the ActionModule is scoped on its own before joining preferences,
        // debugFlag, settings and cartRepository in ServiceFactory.
        this.routeTable = ScopedProvider.of(new DelegatingProvider(actionModuleVal, new authaction.ServiceFactory(this.preferences, this.debugFlag, this.settings, this.cartRepository, ScopedProvider.of(new AdConfig(actionModuleVal, 27)), 6), 20));
        this.ioDispatcher = ScopedProvider.of(app.service.ServiceRegistry.factory29);
        // Scoped ModuleProvider over an inline index-6 leaf; no ActionModule takes part in this
        // provider.
        this.mainDispatcher = ScopedProvider.of(new ModuleProvider(new FlexComponentProvider(applicationVal, 6), 24));
        this.defaultDispatcher = ScopedProvider.of(app.service.ServiceRegistry.provider2);
        this.unconfinedDispatcher = ScopedProvider.of(app.service.ServiceRegistry.provider3);
        // clock, dateFormatter and emptyState each scope a static DEFAULT object and take no
        // inputs from this graph.
        this.emptyState = ScopedProvider.of(ShimmerDefaults.DEFAULT);
    }

}
