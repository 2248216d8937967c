/*
 * Builds a new QuickPayManager on each get() call by pulling seventeen dependencies from the
 * providers handed to its constructor and casting each one to the type QuickPayManager expects.
 * The constructor only stores its arguments, one per field in the same order, and makes no calls.
 * Most fields are read through get(), while the three Bl.e_2 fields are read through their field
 * a. Whether repeated get() calls share a dependency instance depends on each provider.
 */
package app.biometric;

import android.content.Context;

import app.auth4.ContextualStateHolder;
import app.di.DelegatingProvider;
import app.factories.ProviderFactory;
import app.offline.batch.PayTicketBindingRepository;
import app.offlinepay.OfflineTicketsManager;
import app.order2.PaymentProcessManager;
import app.order2.QuickPayAuthManager;
import app.payment.OfflinePayTicketsRepository;
import app.payment.ui.MerchantConfig;
import app.promo.ProductEventReporter;
import app.coroutine.QuickPayStateRepository;
import auth.biometric.BiometricAvailabilityChecker;
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder;
import engine.callbacks.QuickPayRemoteConfigLoader;
import net.ixrino.NetworkStatusSource;
import quickpay.widget.QuickPayWidgetManager;
import sdk.quickpay.QuickPayActivationManager;

/**
 * Собирает QuickPayManager из провайдеров зависимостей
 */
public final class ServiceFactory implements Bl.d_2 {

    /**
     * Every provider is read only when get() builds a manager, never at construction.
     */
    public final Bl.h_2 activationManagerProvider;
    public final Bl.h_2 productEventReporterProvider;
    /**
     * Typed as ProviderFactory rather than Bl.h_2 but read the same way, through get(), and cast
     * to BiometricAvailabilityChecker.
     */
    public final ProviderFactory availabilityCheckerProvider;
    public final Bl.b_2 authManagerProvider;
    /**
     * Read through its field a, not through get(), and cast to ContextualStateHolder;
     * merchantConfigFactory and contextFactory are read the same way.
     */
    public final Bl.e_2 stateHolderFactory;
    public final Bl.h_2 bottomSheetHolderProvider;
    public final Bl.e_2 merchantConfigFactory;
    /**
     * A DelegatingProvider, read through get() and cast to NetworkStatusSource.
     */
    public final DelegatingProvider networkStatusProvider;
    /**
     * Filled from the constructor parameter fragmentFactory; its a field is cast to Context when
     * the manager is built.
     */
    public final Bl.e_2 contextFactory;
    public final Bl.h_2 payTicketBindingRepositoryProvider;
    public final Bl.h_2 offlineTicketsManagerProvider;
    public final Bl.h_2 offlinePayTicketsRepositoryProvider;
    public final Bl.h_2 paymentProcessManagerProvider;
    /**
     * Its get() result is cast to PaymentSessionProvider.
     */
    public final ProviderFactory paymentSessionProviderFactory;
    public final Bl.h_2 remoteConfigLoaderProvider;
    /**
     * Like authManagerProvider, a Bl.b_2 read through get(); its result is cast to
     * QuickPayStateRepository.
     */
    public final Bl.b_2 stateRepositoryProvider;
    public final Bl.h_2 widgetManagerProvider;

    public ServiceFactory(
            Bl.h_2 quickPayActivationManagerProvider,
            Bl.h_2 productReporterProvider,
            ProviderFactory authCheckerProvider,
            Bl.b_2 authManagerProvider,
            Bl.e_2 stateHolderFactory,
            Bl.h_2 bottomSheetHolderProvider,
            Bl.e_2 merchantConfigFactory,
            DelegatingProvider networkInfoProvider,
            Bl.e_2 fragmentFactory,
            Bl.h_2 ticketBindingProvider,
            Bl.h_2 offlineTicketsProvider,
            Bl.h_2 offlineRepositoryProvider,
            Bl.h_2 paymentManagerProvider,
            ProviderFactory paymentSessionFactory,
            Bl.h_2 configLoaderProvider,
            Bl.b_2 repositoryProvider,
            Bl.h_2 widgetManagerProvider
    ) {
        this.activationManagerProvider = quickPayActivationManagerProvider;
        this.productEventReporterProvider = productReporterProvider;
        this.availabilityCheckerProvider = authCheckerProvider;
        this.authManagerProvider = authManagerProvider;
        this.stateHolderFactory = stateHolderFactory;
        this.bottomSheetHolderProvider = bottomSheetHolderProvider;
        this.merchantConfigFactory = merchantConfigFactory;
        this.networkStatusProvider = networkInfoProvider;
        this.contextFactory = fragmentFactory;
        this.payTicketBindingRepositoryProvider = ticketBindingProvider;
        this.offlineTicketsManagerProvider = offlineTicketsProvider;
        this.offlinePayTicketsRepositoryProvider = offlineRepositoryProvider;
        this.paymentProcessManagerProvider = paymentManagerProvider;
        this.paymentSessionProviderFactory = paymentSessionFactory;
        this.remoteConfigLoaderProvider = configLoaderProvider;
        this.stateRepositoryProvider = repositoryProvider;
        this.widgetManagerProvider = widgetManagerProvider;
    }

    @Override
    public final Object get() {
        // Arguments are positional, so their order here must match the QuickPayManager
        // constructor. A provider that yields an object of another type fails at its cast with
        // ClassCastException before the manager exists, while a null passes the casts unchanged.
        return new QuickPayManager(
                (QuickPayActivationManager) this.activationManagerProvider.get(), (ProductEventReporter) this.productEventReporterProvider.get(),
                (BiometricAvailabilityChecker) this.availabilityCheckerProvider.get(), (QuickPayAuthManager) this.authManagerProvider.get(),
                (ContextualStateHolder) this.stateHolderFactory.a, (BottomSheetHolder) this.bottomSheetHolderProvider.get(),
                (MerchantConfig) this.merchantConfigFactory.a, (NetworkStatusSource) this.networkStatusProvider.get(),
                (Context) this.contextFactory.a, (PayTicketBindingRepository) this.payTicketBindingRepositoryProvider.get(),
                (OfflineTicketsManager) this.offlineTicketsManagerProvider.get(), (OfflinePayTicketsRepository) this.offlinePayTicketsRepositoryProvider.get(),
                (PaymentProcessManager) this.paymentProcessManagerProvider.get(), (PaymentSessionProvider) this.paymentSessionProviderFactory.get(),
                (QuickPayRemoteConfigLoader) this.remoteConfigLoaderProvider.get(), (QuickPayStateRepository) this.stateRepositoryProvider.get(),
                (QuickPayWidgetManager) this.widgetManagerProvider.get()
        );
    }
}
