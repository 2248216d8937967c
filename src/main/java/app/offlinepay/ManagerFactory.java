/*
 * Provider that builds a new OfflinePayTicketsSyncManager on each get call. It resolves each
 * dependency from the providers passed to the constructor and creates an IndexedLambda and an
 * ActionModule itself with fixed arguments. It hands the manager the e provider unresolved instead
 * of a value read from it. Because nothing is cached, two get calls yield two separate managers,
 * and each call reads from every provider except e again.
 */
package app.offlinepay;

import actions.ActionModule;

import app.factories.AuthorizationStateProvider;

import app.factories.ProviderFactory;

import app.di.DelegatingProvider;

import app.modules.CoreModule;

import app.offline.batch.PayTicketBindingRepository;

import app.payment.OfflinePayTicketsRepository;

import app.promo.ProductEventReporter;

import auth.biometric.BiometricAvailabilityChecker;

import engine.callbacks.QuickPayRemoteConfigLoader;

import lambdas.IndexedLambda;

import merchant.MerchantId;

import net.ixrino.NetworkStatusSource;

public final class ManagerFactory implements Bl.d_2 {
    /**
     * Fields a through j keep the constructor arguments in the same order; get reads each one
     * except e.
     */
    public final Bl.h_2 a;
    public final ProviderFactory b;
    public final Bl.h_2 c;
    public final DelegatingProvider d;
    public final Bl.b_2 e;
    public final Bl.h_2 f;
    public final CoreModule g;
    public final Bl.h_2 h;
    public final Bl.h_2 i;
    public final Bl.h_2 j;

    public ManagerFactory(Bl.h_2 coordinatorProvider, ProviderFactory providerFactory, Bl.h_2 coordinatorProvider2, DelegatingProvider delegatingProvider, Bl.b_2 contextProvider, Bl.h_2 coordinatorProvider3, CoreModule coreModule, Bl.h_2 coordinatorProvider4, Bl.h_2 coordinatorProvider5, Bl.h_2 coordinatorProvider6) {
        this.a = coordinatorProvider;
        this.b = providerFactory;
        this.c = coordinatorProvider2;
        this.d = delegatingProvider;
        this.e = contextProvider;
        this.f = coordinatorProvider3;
        this.g = coreModule;
        this.h = coordinatorProvider4;
        this.i = coordinatorProvider5;
        this.j = coordinatorProvider6;
    }

    /**
     * Dependencies are read in field order a, b, c, d, f, g, h, i, j. Any failure from a
     * provider's get ends the call before a manager exists.
     */
    @Override // Bl.d_2
    public final Object get() {
        ProductEventReporter productEventReporter = (ProductEventReporter) this.a.get();
        BiometricAvailabilityChecker biometricAvailabilityChecker = (BiometricAvailabilityChecker) this.b.get();
        AuthorizationStateProvider dpopRepository = (AuthorizationStateProvider) this.c.get();
        NetworkStatusSource connectivityObserver = (NetworkStatusSource) this.d.get();
        // A new instance on each call with the fixed argument 21; it does not come from any
        // provider.
        IndexedLambda indexedLambda = new IndexedLambda(21);
        PayTicketBindingRepository payTicketBindingRepository = (PayTicketBindingRepository) this.f.get();
        MerchantId merchantId = (MerchantId) this.g.get();
        OfflinePayTicketsRepository offlinePayTicketsRepository = (OfflinePayTicketsRepository) this.h.get();
        // Also a new instance on each call, built with the fixed argument 25 and not taken from a
        // provider.
        ActionModule actionModule = new ActionModule(25);
        QuickPayRemoteConfigLoader quickPayRemoteConfigLoader = (QuickPayRemoteConfigLoader) this.i.get();
        gp.z_2 coroutineScope = (gp.z_2) this.j.get();
        // The argument order must match the OfflinePayTicketsSyncManager constructor. Here e sits
        // fifth, between the network source and the IndexedLambda.
        return new OfflinePayTicketsSyncManager(productEventReporter, biometricAvailabilityChecker, dpopRepository, connectivityObserver, this.e, indexedLambda, payTicketBindingRepository, merchantId, offlinePayTicketsRepository, actionModule, quickPayRemoteConfigLoader, coroutineScope);
    }
}
