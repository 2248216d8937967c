/*
 * Builds one of three objects from nine injected providers on each get(): variant 0 gives an
 * SdkCore, 1 a ListViewModel and 2 a FlexSdk. The constructor used sets the variant. Every
 * constructor stores its providers into the same nine fields, and get() casts each field back to
 * the type that constructor took, so what a field holds depends on the variant. Dependencies are
 * fetched again on every call and a new object is returned each time. A provider that yields the
 * wrong type fails with ClassCastException.
 */
package app.di3;

import android.content.Context;

import app.activation.ActivationProvider;
import app.analytics.BottomSheetScreenPresenter;
import app.catalog.CatalogRepository;
import app.concurrency.ComputationDispatcher;
import app.concurrency.WorkScope;
import app.delegates.ActionsDelegate;
import app.dependency.Dependency;
import app.di4.FlexComponentProvider;
import app.environment.Environment;
import app.flags.FeatureFlags;
import app.flexsdk.FlexSdk;
import app.handlers.ActionHandler;
import app.inject.CoordinatorProvider;
import app.inject.DeferredProvider;
import app.inject.InstanceHolder;
import app.inject.Provider2;
import app.limits.Limit;
import app.list.ListStateStore;
import app.list.ListViewModel;
import app.metrics.Analytics;
import app.params.LaunchParams;
import app.providers.StorageProvider;
import app.reporting.ErrorReporter;
import app.routing.ScreenRouter;
import app.screens.ScreenRegistry;
import app.sdkinfo.SdkVersionProvider;
import app.session.SessionManager;
import app.storage.Storage;
import app.value.StringValue;
import app.tasks.TaskRunner;

import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter;

// The provider fields are shared by all three variants; their names follow variant 0.
public final class ComponentProvider implements Provider2 {
    /**
     * Set only by the constructors to 0, 1 or 2; get() switches on it, and the default branch
     * handles 2.
     */
    public final int variant;
    /**
     * Variant 0 reads an Environment from it, variant 1 a ScreenRegistry and variant 2 a
     * SessionManager.
     */
    public final CoordinatorProvider environmentProvider;
    /**
     * An InstanceHolder of LaunchParams for variants 0 and 1; a provider of Environment for
     * variant 2.
     */
    public final CoordinatorProvider paramsProvider;
    /**
     * Holds the Context for variant 0, an InstanceHolder of ErrorReporter for variant 1 and an
     * ActionsDelegate provider for variant 2.
     */
    public final CoordinatorProvider contextProvider;
    /**
     * Gives Storage for variant 0, the second TaskRunner for variant 1 and the FlexAdapter for
     * variant 2.
     */
    public final CoordinatorProvider storageProvider;
    /**
     * Gives FeatureFlags for variant 0, a ListStateStore through an ActivationProvider for variant
     * 1 and the Context for variant 2.
     */
    public final CoordinatorProvider flagsProvider;
    /**
     * Gives the SdkVersionProvider for variant 0, the WorkScope for variant 1 and, through a
     * Limit, the ComputationDispatcher for variant 2.
     */
    public final CoordinatorProvider versionProvider;
    /**
     * Gives StringValue for variant 0, the first TaskRunner for variant 1 and the ActionHandler
     * for variant 2.
     */
    public final CoordinatorProvider stringsProvider;
    /**
     * Variant 0 hands this to SdkCore unresolved, as a DeferredProvider; variant 1 reads a
     * CatalogRepository from it.
     */
    public final CoordinatorProvider deferredProvider;
    /**
     * Gives the ScreenRouter for variant 0, the BottomSheetScreenPresenter for variant 1 and
     * Analytics for variant 2.
     */
    public final CoordinatorProvider routerProvider;

    /**
     * Variant 0. Params, context, flags and strings arrive as InstanceHolders, storage as a
     * StorageProvider and version as a Dependency, and the casts in the first branch of get() rely
     * on exactly these types.
     */
    public ComponentProvider(CoordinatorProvider environmentProvider, InstanceHolder paramsProvider, InstanceHolder contextProvider, StorageProvider storageProvider, InstanceHolder flagsProvider, Dependency versionProvider, InstanceHolder stringsProvider, DeferredProvider deferredProvider, CoordinatorProvider routerProvider) {
        this.variant = 0;
        this.environmentProvider = environmentProvider;
        this.paramsProvider = paramsProvider;
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.flagsProvider = flagsProvider;
        this.versionProvider = versionProvider;
        this.stringsProvider = stringsProvider;
        this.deferredProvider = deferredProvider;
        this.routerProvider = routerProvider;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0: {
                // InstanceHolder values are read straight from their instance field without a
                // call, while the others are fetched through get().
                Environment environment = (Environment) environmentProvider.get();
                LaunchParams params = (LaunchParams) ((InstanceHolder) paramsProvider).instance;
                Context context = (Context) ((InstanceHolder) contextProvider).instance;
                Storage storage = (Storage) ((StorageProvider) storageProvider).get();
                FeatureFlags flags = (FeatureFlags) ((InstanceHolder) flagsProvider).instance;
                SdkVersionProvider sdkVersion = (SdkVersionProvider) ((Dependency) versionProvider).get();
                StringValue strings = (StringValue) ((InstanceHolder) stringsProvider).instance;
                ScreenRouter router = (ScreenRouter) routerProvider.get();
                // The deferred provider is passed through rather than resolved here, so SdkCore
                // receives the provider itself and not a value.
                return new SdkCore(environment, params, context, storage, flags, sdkVersion, strings, (DeferredProvider) deferredProvider, router);
            }
            // Both TaskRunners have the same type, so only the field order tells them apart:
            // stringsProvider must feed the first runner and storageProvider the second, and
            // swapping them would still compile.
            case 1: {
                ScreenRegistry screenRegistry = (ScreenRegistry) environmentProvider.get();
                BottomSheetScreenPresenter presenter = (BottomSheetScreenPresenter) routerProvider.get();
                LaunchParams params = (LaunchParams) ((InstanceHolder) paramsProvider).instance;
                ListStateStore stateStore = (ListStateStore) ((ActivationProvider) flagsProvider).get();
                TaskRunner firstRunner = (TaskRunner) stringsProvider.get();
                TaskRunner secondRunner = (TaskRunner) storageProvider.get();
                WorkScope scope = (WorkScope) versionProvider.get();
                ErrorReporter errorReporter = (ErrorReporter) ((InstanceHolder) contextProvider).instance;
                CatalogRepository catalog = (CatalogRepository) deferredProvider.get();
                return new ListViewModel(screenRegistry, presenter, params, stateStore, firstRunner, secondRunner, scope, errorReporter, catalog);
            }
            // Reached only by variant 2. Every field except environmentProvider is cast to
            // FlexComponentProvider, and versionProvider to Limit, to match that constructor.
            default: {
                Analytics analytics = (Analytics) ((FlexComponentProvider) routerProvider).get();
                Environment environment = (Environment) ((FlexComponentProvider) paramsProvider).get();
                ActionsDelegate actionsDelegate = (ActionsDelegate) ((FlexComponentProvider) contextProvider).get();
                Context context = (Context) ((FlexComponentProvider) flagsProvider).get();
                ActionHandler actionHandler = (ActionHandler) ((FlexComponentProvider) stringsProvider).get();
                FlexAdapter adapter = (FlexAdapter) ((FlexComponentProvider) storageProvider).get();
                ComputationDispatcher dispatcher = (ComputationDispatcher) ((Limit) versionProvider).get();
                ((FlexComponentProvider) deferredProvider).get();
                SessionManager sessionManager = (SessionManager) environmentProvider.get();
                return new FlexSdk(analytics, environment, actionsDelegate, context, actionHandler, adapter, dispatcher, sessionManager);
            }
        }
    }

    /**
     * Variant 1, whose parameters come in a different order from variant 0. flagsProvider must be
     * an ActivationProvider and paramsProvider and contextProvider InstanceHolders, because the
     * second branch of get() casts them to those types.
     */
    public ComponentProvider(CoordinatorProvider environmentProvider, CoordinatorProvider routerProvider, InstanceHolder paramsProvider, ActivationProvider flagsProvider, CoordinatorProvider stringsProvider, CoordinatorProvider storageProvider, CoordinatorProvider versionProvider, InstanceHolder contextProvider, CoordinatorProvider deferredProvider) {
        this.variant = 1;
        this.environmentProvider = environmentProvider;
        this.routerProvider = routerProvider;
        this.paramsProvider = paramsProvider;
        this.flagsProvider = flagsProvider;
        this.stringsProvider = stringsProvider;
        this.storageProvider = storageProvider;
        this.versionProvider = versionProvider;
        this.contextProvider = contextProvider;
        this.deferredProvider = deferredProvider;
    }

    /**
     * Variant 2. routerProvider and the six fields after it take FlexComponentProvider or Limit
     * sources, and environmentProvider is the only plain CoordinatorProvider, which the default
     * branch reads for the SessionManager.
     */
    public ComponentProvider(FlexComponentProvider routerProvider, FlexComponentProvider paramsProvider, FlexComponentProvider contextProvider, FlexComponentProvider flagsProvider, FlexComponentProvider stringsProvider, FlexComponentProvider storageProvider, Limit versionProvider, FlexComponentProvider deferredProvider, CoordinatorProvider environmentProvider) {
        this.variant = 2;
        this.routerProvider = routerProvider;
        this.paramsProvider = paramsProvider;
        this.contextProvider = contextProvider;
        this.flagsProvider = flagsProvider;
        this.stringsProvider = stringsProvider;
        this.storageProvider = storageProvider;
        this.versionProvider = versionProvider;
        this.deferredProvider = deferredProvider;
        this.environmentProvider = environmentProvider;
    }
}
