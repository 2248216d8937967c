/*
 * One a_2 callback that runs one of three AppComponent tasks chosen by the action code. Code 0
 * emits every pending order of the PaymentProcessManager on its events, and code 1 emits Unit on
 * the FeatureHolder events. Any other code logs a Payment_Process_Screen_Closed analytics event.
 * Each branch fetches its dependency from a provider at call time and returns Unit.
 */
package app.quickpay2;

import Kn.a_2;

import app.di2.AppComponent;

import app.order2.PaymentProcessManager;

import java.util.List;

import flow.M_2;

import app.feature.FeatureHolder;

import app.orders.PendingOrder;

import app.promo.ProductEventReporter;

import payment.entry.AnalyticsEvent;

import hashmap.iterators.e_2;

import cp.m;

import kotlin.Unit;

public final class CleanupAction implements a_2 {

    public final int action;

    public final AppComponent component;

    public CleanupAction(AppComponent appComponent, int i) {
        this.action = i;
        this.component = appComponent;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                PaymentProcessManager paymentProcessManager = (PaymentProcessManager) this.component.moduleProvider.get();
                List<PendingOrder> pendingOrders;
                // The pending list is read while holding the manager's monitor, but the emits
                // below run after the lock is released.
                synchronized (paymentProcessManager) {
                    pendingOrders = paymentProcessManager.pendingOrders();
                }
                for (PendingOrder pendingOrder : pendingOrders) {
                    paymentProcessManager.events.t(pendingOrder);
                }
                return Unit.INSTANCE;
            case 1:
                M_2 mutableEventFlow = ((FeatureHolder) this.component.featureProvider.get()).events;
                Unit unit = Unit.INSTANCE;
                mutableEventFlow.t(unit);
                return unit;
            default:
                ProductEventReporter productEventReporter = (ProductEventReporter) this.component.bottomSheetProvider.get();
                // getAndSet(null) consumes the stored order id, so a second close in a row logs
                // the event without an id.
                String str = (String) productEventReporter.state.getAndSet(null);
                e_2 eventParams = new e_2();
                // A null id, or one for which m.F returns true, is left out, and the event goes
                // out with empty params.
                if (str != null && !m.F(str)) {
                    eventParams.put("checkout_order_id", str);
                }
                productEventReporter.logProductEvent(new AnalyticsEvent("Payment_Process_Screen_Closed", eventParams.b()));
                return Unit.INSTANCE;
        }
    }
}
