/*
 * Builds one of nine services on each get call from five provider fields. kind chooses both the
 * service and the concrete provider type each field is cast to, so a constructor must receive
 * providers that match the branch it selects. Kinds 0 to 7 have their own branches, and any other
 * value builds a DeviceInfoProvider. Some branches read an InstanceFactory's instance field
 * directly instead of calling get. Kind 1's Logger.DEFAULT and kind 5's new IndexedFactory come
 * from no provider. The three five-argument constructors fix kinds 0, 1 and 5, while the two
 * six-argument ones take kind as their last argument.
 */
package authaction;

import account.AccountRepository;

import analytics.AnalyticsTracker;

import android.content.Context;

import api.ApiClientFactory;

import app.auth4.ContextualStateHolder;
import app.factories.CachedValueProvider;
import app.factories.QuickPayAuthorizer;
import app.payment.OfflinePayTicketsRepository;
import app.payment.ui.MerchantConfig;
import sdk.quickpay.QuickPayActivationManager;
import app.util.NullGuard;

import cards.CardsRepository;

import checkout.CheckoutRepository;

import cleanup.TicketCleaner;

import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter;

import concurrency.CoroutineScope;

import config.FeatureFlags;

import device.DeviceInfoProvider;

import di.CachingProvider;
import di.InstanceFactory;
import di.Provider;
import di.Provider2;

import environment.AppEnvironment;

import flex.FlexConfig;

import flexui.FlexScreenFactory;

import fonts.FontProvider;

import headers.HeadersProvider;

import hosts.HostResolver;

import http.OkHttpClient;

import identity.InstallationIdProvider;

import inject.ScopedProvider;

import issuing.TicketIssuer;

import java.util.Optional;
import java.util.Set;

import keys.KeyManager;

import locale.LocaleProvider;

import logging.Logger;

import modules.HttpClientProvider;
import modules.ModuleProvider;

import navigation.ScreenRouter;

import network.NetworkConfig;

import offerdata.OffersRepository;

import offers.OffersInteractor;

import offerui.OffersMapper;

import platform.PlatformInfo;

import prefs.PreferencesMigrator;
import prefs.PreferencesReader;
import prefs.PreferencesStore;
import prefs.PreferencesWriter;

import refreshing.TicketRefresher;

import repository.RepositoryProvider;

import settings.SettingsInteractor;

import signing.TicketSigner;

import support.IndexedFactory;

import theme.ThemeProvider;

import tickets.TicketPoolManager;

import validation.TicketValidator;

// Builds one of several dependencies; kind selects which one and how the providers are read.
public final class ServiceFactory implements Provider2 {
    /**
     * Values 0 to 7 pick a branch in get; anything else builds a DeviceInfoProvider.
     */
    public final int kind;
    /**
     * Field names mark slots, not parameter positions. Each constructor assigns the slots in its
     * own order, so callers must check which argument lands where.
     */
    public final Provider secondProvider;
    public final Provider firstProvider;
    public final Provider fourthProvider;
    public final Provider thirdProvider;
    public final Provider fifthProvider;

    /**
     * Parameters map straight to the slots of the same name, with kind last.
     */
    public ServiceFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, int i) {
        this.kind = i;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * The order differs from the constructor above: the second argument fills thirdProvider, the
     * fifth fills secondProvider, and the fourth must be a ScopedProvider.
     */
    public ServiceFactory(Provider firstProvider, Provider thirdProvider, ScopedProvider fourthProvider, Provider fifthProvider, Provider secondProvider, int i) {
        this.kind = i;
        this.firstProvider = firstProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.secondProvider = secondProvider;
    }

    /**
     * Each call builds a new object and calls get on the needed providers again. A slot of the
     * wrong runtime type throws ClassCastException.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                {
                    // Kind 0 needs first, fourth and fifth to be ScopedProviders; second and third
                    // are read through the plain Provider interface.
                    AccountRepository accountRepository = (AccountRepository) ((ScopedProvider) this.firstProvider).get();
                    PreferencesStore preferencesStore = (PreferencesStore) this.secondProvider.get();
                    AnalyticsTracker analyticsTracker = (AnalyticsTracker) ((ScopedProvider) this.fourthProvider).get();
                    ((ScopedProvider) this.fifthProvider).get();
                    PreferencesMigrator preferencesMigrator = (PreferencesMigrator) this.thirdProvider.get();
                    return new QuickPayAuthInteractor(accountRepository, preferencesStore, analyticsTracker, preferencesMigrator);
                }
            case 1:
                {
                    // Kind 1 needs firstProvider to be a CachingProvider and fourthProvider an
                    // InstanceFactory, whose stored instance is used without calling get.
                    CheckoutRepository checkoutRepository = (CheckoutRepository) this.secondProvider.get();
                    CardsRepository cardsRepository = (CardsRepository) ((CachingProvider) this.firstProvider).get();
                    ContextualStateHolder stateHolder = (ContextualStateHolder) ((InstanceFactory) this.fourthProvider).instance;
                    CoroutineScope scope = (CoroutineScope) this.thirdProvider.get();
                    FeatureFlags featureFlags = (FeatureFlags) this.fifthProvider.get();
                    // The logger is the shared Logger.DEFAULT, not taken from any provider slot.
                    Logger logger = Logger.DEFAULT;
                    NullGuard.checkNotNull(logger);
                    return new QuickPayAuthorizer(checkoutRepository, cardsRepository, stateHolder, scope, featureFlags, logger);
                }
            case 2:
                {
                    // Kind 2 casts every slot: first, second and fourth to Provider2, third to
                    // HttpClientProvider, and fifth to ModuleProvider. The Set from fourthProvider
                    // is passed on as a raw Set.
                    NetworkConfig networkConfig = (NetworkConfig) ((Provider2) this.firstProvider).get();
                    HeadersProvider headersProvider = (HeadersProvider) ((Provider2) this.secondProvider).get();
                    OkHttpClient httpClient = (OkHttpClient) ((HttpClientProvider) this.thirdProvider).get();
                    Set set = (Set) ((Provider2) this.fourthProvider).get();
                    HostResolver hostResolver = (HostResolver) ((ModuleProvider) this.fifthProvider).get();
                    return new ApiClientFactory(networkConfig, headersProvider, httpClient, set, hostResolver);
                }
            case 3:
                {
                    // Kind 3 requires all five slots to be RepositoryProviders, read in issuer,
                    // signer, refresher, validator, cleaner order.
                    TicketIssuer ticketIssuer = (TicketIssuer) ((RepositoryProvider) this.firstProvider).get();
                    TicketSigner ticketSigner = (TicketSigner) ((RepositoryProvider) this.secondProvider).get();
                    TicketRefresher ticketRefresher = (TicketRefresher) ((RepositoryProvider) this.thirdProvider).get();
                    TicketValidator ticketValidator = (TicketValidator) ((RepositoryProvider) this.fourthProvider).get();
                    TicketCleaner ticketCleaner = (TicketCleaner) ((RepositoryProvider) this.fifthProvider).get();
                    return new TicketPoolManager(ticketIssuer, ticketSigner, ticketRefresher, ticketValidator, ticketCleaner);
                }
            case 4:
                {
                    // Kind 4 needs first and fifth to be ScopedProviders; the reader, writer and
                    // migrator come through plain Provider calls.
                    AppEnvironment environment = (AppEnvironment) ((ScopedProvider) this.firstProvider).get();
                    PreferencesReader preferencesReader = (PreferencesReader) this.secondProvider.get();
                    PreferencesWriter preferencesWriter = (PreferencesWriter) this.thirdProvider.get();
                    PreferencesMigrator preferencesMigrator = (PreferencesMigrator) this.fourthProvider.get();
                    ((ScopedProvider) this.fifthProvider).get();
                    return new SettingsInteractor(environment, preferencesReader, preferencesWriter, preferencesMigrator);
                }
            case 5:
                {
                    // Kind 5 takes the screen router from secondProvider first, then the merchant
                    // config from an InstanceFactory in firstProvider.
                    ScreenRouter screenRouter = (ScreenRouter) this.secondProvider.get();
                    MerchantConfig merchantConfig = (MerchantConfig) ((InstanceFactory) this.firstProvider).instance;
                    // IndexedFactory is built here with a fixed argument rather than injected, so
                    // each call gets a fresh one.
                    IndexedFactory indexedFactory = new IndexedFactory(21);
                    FeatureFlags featureFlags = (FeatureFlags) this.thirdProvider.get();
                    OfflinePayTicketsRepository ticketsRepository = (OfflinePayTicketsRepository) this.fourthProvider.get();
                    KeyManager keyManager = (KeyManager) this.fifthProvider.get();
                    return new QuickPayActivationManager(screenRouter, merchantConfig, indexedFactory, featureFlags, ticketsRepository, keyManager);
                }
            case 6:
                {
                    // Kind 6 casts first, third, fourth and fifth to ScopedProvider, and takes the
                    // coroutine scope from secondProvider, read last.
                    FlexConfig flexConfig = (FlexConfig) ((ScopedProvider) this.firstProvider).get();
                    ThemeProvider themeProvider = (ThemeProvider) ((ScopedProvider) this.thirdProvider).get();
                    FlexAdapter adapter = (FlexAdapter) ((ScopedProvider) this.fourthProvider).get();
                    FontProvider fontProvider = (FontProvider) ((ScopedProvider) this.fifthProvider).get();
                    CoroutineScope scope = (CoroutineScope) this.secondProvider.get();
                    return new FlexScreenFactory(flexConfig, themeProvider, adapter, fontProvider, scope);
                }
            case 7:
                {
                    // Kind 7 mixes slot types: ScopedProvider for first and fourth, ModuleProvider
                    // for third and fifth, and plain Provider for second.
                    AppEnvironment environment = (AppEnvironment) ((ScopedProvider) this.firstProvider).get();
                    OffersRepository offersRepository = (OffersRepository) ((ModuleProvider) this.thirdProvider).get();
                    FlexAdapter adapter = (FlexAdapter) ((ScopedProvider) this.fourthProvider).get();
                    OffersMapper offersMapper = (OffersMapper) ((ModuleProvider) this.fifthProvider).get();
                    PreferencesMigrator preferencesMigrator = (PreferencesMigrator) this.secondProvider.get();
                    return new OffersInteractor(environment, offersRepository, adapter, offersMapper, preferencesMigrator);
                }
            default:
                {
                    // Any kind outside 0 to 7 lands here. Third and fifth must be InstanceFactory
                    // objects holding a Context and an Optional, and fourth must be a
                    // CachedValueProvider.
                    PlatformInfo platformInfo = (PlatformInfo) ((Provider2) this.firstProvider).get();
                    InstallationIdProvider installationIdProvider = (InstallationIdProvider) this.secondProvider.get();
                    Context context = (Context) ((InstanceFactory) this.thirdProvider).instance;
                    LocaleProvider localeProvider = (LocaleProvider) ((CachedValueProvider) this.fourthProvider).get();
                    Optional optional = (Optional) ((InstanceFactory) this.fifthProvider).instance;
                    return new DeviceInfoProvider(platformInfo, installationIdProvider, context, localeProvider, optional);
                }
        }
    }

    /**
     * Fixes kind 0. The ScopedProvider parameter types match the casts in that branch, and the
     * last argument fills thirdProvider.
     */
    public ServiceFactory(ScopedProvider firstProvider, Provider secondProvider, ScopedProvider fourthProvider, ScopedProvider fifthProvider, Provider thirdProvider) {
        this.kind = 0;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.thirdProvider = thirdProvider;
    }

    /**
     * Fixes kind 1. The first argument fills secondProvider, and the second, a CachingProvider,
     * fills firstProvider, matching that branch's casts.
     */
    public ServiceFactory(Provider secondProvider, CachingProvider firstProvider, InstanceFactory fourthProvider, Provider thirdProvider, Provider fifthProvider) {
        this.kind = 1;
        this.secondProvider = secondProvider;
        this.firstProvider = firstProvider;
        this.fourthProvider = fourthProvider;
        this.thirdProvider = thirdProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * Fixes kind 5. The argument order again starts with secondProvider, and firstProvider must be
     * the InstanceFactory holding the merchant config.
     */
    public ServiceFactory(Provider secondProvider, InstanceFactory firstProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider) {
        this.kind = 5;
        this.secondProvider = secondProvider;
        this.firstProvider = firstProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }
}
