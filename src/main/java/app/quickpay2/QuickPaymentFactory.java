/*
 * Provider that builds a new QuickPayDelegate on every get call from nineteen injected sources.
 * Seventeen of them are read through get at build time, while the two Bl.e_2 fields are read
 * through their a field. The constructor stores each argument unchecked, and get passes the values
 * to QuickPayDelegate in a fixed order that must match its parameters.
 */
package app.quickpay2;

import app.feature.Dependency;
import app.feature.FeatureHolder;

import app.offline.batch.PayTicketBindingRepository;

import app.payment.OfflinePayTicketsRepository;

import app.promo.ProductEventReporter;

import app.auth4.ContextualStateHolder;

import app.factories.AuthorizationStateProvider;

import app.order2.QuickPayAuthManager;

import app.order2.PaymentProcessManager;

import app.biometric.QuickPayManager;

import app.widget3.VersionedWidgetLoader;

import engine.callbacks.QuickPayRemoteConfigLoader;

import app.coroutine.QuickPayStateRepository;

import data.repository.ResponseRepository;

import quickpay.widget.QuickPayWidgetManager;

import sdk.quickpay.QuickPayActivationManager;

import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder;

import gp.z_2;

import app.cache.QuickPayCache;

public final class QuickPaymentFactory implements Bl.d_2 {
    /**
     * Gives the AuthorizationStateProvider, argument 4.
     */
    public final Bl.h_2 adapterProvider;
    /**
     * Gives the z_2 value, argument 15.
     */
    public final Bl.h_2 analyticsProvider;
    /**
     * Gives the FeatureHolder, argument 6.
     */
    public final Bl.h_2 bottomSheetProvider;
    /**
     * Gives the QuickPayStateRepository, argument 17.
     */
    public final Bl.b_2 cacheProvider;
    /**
     * Gives the QuickPayActivationManager, argument 1.
     */
    public final Bl.h_2 configProvider;
    /**
     * Its a field gives the ContextualStateHolder, argument 5.
     */
    public final Bl.e_2 eventsProvider;
    /**
     * Gives the BottomSheetHolder, argument 7.
     */
    public final Bl.h_2 flexProvider;
    /**
     * Gives the QuickPayCache, argument 16.
     */
    public final gi.b_2 idProvider;
    /**
     * Gives the QuickPayWidgetManager, argument 19.
     */
    public final Bl.h_2 logProvider;
    /**
     * Gives the QuickPayRemoteConfigLoader, argument 14.
     */
    public final Bl.h_2 pollingProvider;
    /**
     * Gives the QuickPayAuthManager, argument 3.
     */
    public final Bl.b_2 result;
    /**
     * Gives the PayTicketBindingRepository, argument 8.
     */
    public final Bl.h_2 resultProvider;
    /**
     * Gives the PaymentProcessManager, argument 12.
     */
    public final Bl.h_2 screenProvider;
    /**
     * Its a field gives the Dependency, argument 18.
     */
    public final Bl.e_2 sessionProvider;
    /**
     * Gives the ProductEventReporter, argument 2.
     */
    public final Bl.h_2 stateProvider;
    /**
     * Gives the OfflinePayTicketsRepository, argument 9.
     */
    public final Bl.h_2 timerProvider;
    /**
     * Gives the QuickPayManager, argument 11.
     */
    public final Bl.h_2 userProvider;
    /**
     * Gives the VersionedWidgetLoader, argument 13.
     */
    public final Bl.h_2 widgetProvider;
    /**
     * Gives the ResponseRepository, argument 10.
     */
    public final Bl.h_2 wrapperProvider;

    public QuickPaymentFactory(Bl.h_2 coordinatorProvider, Bl.h_2 coordinatorProvider2, Bl.b_2 contextProvider, Bl.h_2 coordinatorProvider3, Bl.e_2 factory, Bl.h_2 coordinatorProvider4, Bl.h_2 coordinatorProvider5, Bl.h_2 coordinatorProvider6, Bl.h_2 coordinatorProvider7, Bl.h_2 coordinatorProvider8, Bl.h_2 coordinatorProvider9, Bl.h_2 coordinatorProvider10, Bl.h_2 coordinatorProvider11, Bl.h_2 coordinatorProvider12, Bl.h_2 coordinatorProvider13, gi.b_2 coordinatorProvider14, Bl.b_2 contextProvider2, Bl.e_2 factory2, Bl.h_2 coordinatorProvider15) {
        this.configProvider = coordinatorProvider;
        this.stateProvider = coordinatorProvider2;
        this.result = contextProvider;
        this.adapterProvider = coordinatorProvider3;
        this.eventsProvider = factory;
        this.bottomSheetProvider = coordinatorProvider4;
        this.flexProvider = coordinatorProvider5;
        this.resultProvider = coordinatorProvider6;
        this.timerProvider = coordinatorProvider7;
        this.wrapperProvider = coordinatorProvider8;
        this.userProvider = coordinatorProvider9;
        this.screenProvider = coordinatorProvider10;
        this.widgetProvider = coordinatorProvider11;
        this.pollingProvider = coordinatorProvider12;
        this.analyticsProvider = coordinatorProvider13;
        this.idProvider = coordinatorProvider14;
        this.cacheProvider = contextProvider2;
        this.sessionProvider = factory2;
        this.logProvider = coordinatorProvider15;
    }

    @Override
    public final Object get() {
        return new QuickPayDelegate((QuickPayActivationManager) this.configProvider.get(), (ProductEventReporter) this.stateProvider.get(), (QuickPayAuthManager) this.result.get(), (AuthorizationStateProvider) this.adapterProvider.get(), (ContextualStateHolder) this.eventsProvider.a, (FeatureHolder) this.bottomSheetProvider.get(), (BottomSheetHolder) this.flexProvider.get(), (PayTicketBindingRepository) this.resultProvider.get(), (OfflinePayTicketsRepository) this.timerProvider.get(), (ResponseRepository) this.wrapperProvider.get(), (QuickPayManager) this.userProvider.get(), (PaymentProcessManager) this.screenProvider.get(), (VersionedWidgetLoader) this.widgetProvider.get(), (QuickPayRemoteConfigLoader) this.pollingProvider.get(), (z_2) this.analyticsProvider.get(), (QuickPayCache) this.idProvider.get(), (QuickPayStateRepository) this.cacheProvider.get(), (Dependency) this.sessionProvider.a, (QuickPayWidgetManager) this.logProvider.get());
    }
}
