/*
 * Supplies one of four objects on each get call, building it from three plain providers and one
 * CachingProvider given at construction. kind 0 builds a QuickPayStarter, 1 a SheetsNavigator, 2 a
 * BduiSheetLauncher, and any other value a CardsViewModelFactory. Every call constructs a new
 * instance and calls get on the providers it needs again. The casts assume each provider yields
 * the type expected for the chosen kind; otherwise get throws ClassCastException.
 */
package app.factories;

import account.AccountRepository;

import cards.CardsInteractor;
import cards.CardsViewModelFactory;

import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetApi;

import concurrency.CoroutineScope;

import config.FeatureFlags;

import di.CachingProvider;
import di.Provider;
import di.Provider2;

import environment.AppEnvironment;

import metrics.MetricsReporter;

import navigation.NavigationHost;
import navigation.Navigator;
import navigation.ScreenRouter;

import rendering.SheetRenderer;

import screens.ScreenStateStore;

import sheets.BduiSheetLauncher;
import sheets.SheetsNavigator;

import style.Palette;

import texts.TextResources;

import theme.ThemeDefaults;

// Builds one of several dependencies; kind selects which one.
public final class QuickPayFactory implements Provider2 {
     /**
      * Any value outside 0 to 2 falls through to the default branch.
      */
     public final int kind;
     /**
      * Read with get() for kind 0 and the default branch, but handed over unread to
      * SheetsNavigator and BduiSheetLauncher.
      */
     public final CachingProvider cachingProvider;
     public final Provider firstProvider;
     public final Provider secondProvider;
     public final Provider thirdProvider;

    /**
     * General constructor: the trailing int is stored as kind, and the providers keep their
     * parameter positions.
     */
    public QuickPayFactory(final CachingProvider cachingProvider, final Provider firstProvider, final Provider secondProvider, final Provider thirdProvider, int n) {
        this.kind = n;
        this.cachingProvider = cachingProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                {
                    AccountRepository accountRepository = (AccountRepository) this.firstProvider.get();
                    FeatureFlags featureFlags = (FeatureFlags) this.secondProvider.get();
                    CoroutineScope scope = (CoroutineScope) this.thirdProvider.get();
                    MetricsReporter metricsReporter = (MetricsReporter) this.cachingProvider.get();
                    return new QuickPayStarter(accountRepository, featureFlags, scope, metricsReporter);
                }
            case 1:
                {
                    NavigationHost navigationHost = (NavigationHost) this.firstProvider.get();
                    Navigator navigator = (Navigator) this.secondProvider.get();
                    ScreenStateStore screenStateStore = (ScreenStateStore) this.thirdProvider.get();
                    return new SheetsNavigator(this.cachingProvider, navigationHost, navigator, screenStateStore);
                }
            case 2:
                {
                    ScreenRouter screenRouter = (ScreenRouter) this.firstProvider.get();
                    BottomSheetApi bottomSheetApi = (BottomSheetApi) this.secondProvider.get();
                    // A fresh SheetRenderer is created on each call rather than taken from a
                    // provider.
                    SheetRenderer sheetRenderer = new SheetRenderer();
                    CoroutineScope scope = (CoroutineScope) this.thirdProvider.get();
                    return new BduiSheetLauncher(screenRouter, bottomSheetApi, this.cachingProvider, sheetRenderer, scope);
                }
            default:
                {
                    // Here the CachingProvider is read first, before the three plain providers.
                    AppEnvironment environment = (AppEnvironment) this.cachingProvider.get();
                    CardsInteractor cardsInteractor = (CardsInteractor) this.firstProvider.get();
                    // The palette comes from ThemeDefaults, not from any of the provider
                    // arguments.
                    Palette palette = ThemeDefaults.palette();
                    TextResources textResources = (TextResources) this.secondProvider.get();
                    CoroutineScope scope = (CoroutineScope) this.thirdProvider.get();
                    return new CardsViewModelFactory(environment, cardsInteractor, palette, textResources, scope);
                }
        }
    }

    /**
     * Fixes kind 0 (QuickPayStarter). The CachingProvider comes last, which tells this overload
     * apart from the one below by the order of parameter types.
     */
    public QuickPayFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, CachingProvider cachingProvider) {
        this.kind = 0;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.cachingProvider = cachingProvider;
    }

    /**
     * Fixes kind 2 (BduiSheetLauncher). Here the CachingProvider is third and thirdProvider
     * fourth, so callers must match that order.
     */
    public QuickPayFactory(Provider firstProvider, Provider secondProvider, CachingProvider cachingProvider, Provider thirdProvider) {
        this.kind = 2;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.cachingProvider = cachingProvider;
        this.thirdProvider = thirdProvider;
    }

}
