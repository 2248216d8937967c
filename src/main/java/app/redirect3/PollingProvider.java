/*
 * Supplies objects to the redirect polling fragment, with the object chosen by a kind code fixed
 * at construction. Both branches read the RedirectPollingComponent from the fragment's host view
 * model, so that view model must be reachable when invoke runs. Kind 0 assembles a new
 * RedirectCancelAction from the resolved analytics, the polling config, the payment order
 * repository and the result handler. Any other kind returns the component's config itself.
 */
package app.redirect3;

import Kn.a_2;

import Rn.x_2;

import app.analytics.Analytics;

import app.di.DelegatingProvider;

import app.polling.di.RedirectPollingComponent;

import app.polling.host.HostViewModel;

import app.polling.result.RedirectResultHandler;

import app.redirect2.RedirectPollingConfig;

import app.util.NullGuard;

import com.yandex.fintechsdk.features.redirect.polling.internal.presentation.RedirectPollingFragment;

import payment.order.PaymentOrderRepository;

public final class PollingProvider implements a_2 {
    public final int kind;
    public final RedirectPollingFragment fragment;

    public PollingProvider(RedirectPollingFragment redirectPollingFragment, int i) {
        this.kind = i;
        this.fragment = redirectPollingFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        RedirectPollingFragment redirectPollingFragment = this.fragment;
        // Only kind 0 creates a new object on each call; the default branch hands back the same
        // config instance the component holds.
        switch (i) {
            case 0:
                x_2[] viewModelPropertyArr = RedirectPollingFragment.delegatedProperties;
                RedirectPollingComponent component = (RedirectPollingComponent) ((HostViewModel) redirectPollingFragment.hostViewModel.getValue()).componentHolder.component;
                Analytics accountManager = DelegatingProvider.resolveRedirectFlow(component.parentComponent.module);
                RedirectPollingConfig redirectPollingConfig = component.config;
                // The repository is fetched from the parent component's provider and passed
                // through NullGuard before it reaches the new action.
                PaymentOrderRepository paymentOrderRepository = (PaymentOrderRepository) component.parentComponent.paymentOrderRepositoryProvider.get();
                NullGuard.requireNonNull(paymentOrderRepository);
                RedirectResultHandler resultHandler = component.resultHandler;
                return new RedirectCancelAction(accountManager, redirectPollingConfig, paymentOrderRepository, resultHandler);
            default:
                x_2[] viewModelPropertyArr2 = RedirectPollingFragment.delegatedProperties;
                return ((RedirectPollingComponent) ((HostViewModel) redirectPollingFragment.hostViewModel.getValue()).componentHolder.component).config;
        }
    }
}
