/*
 * A view model that starts in PollingInitialState and, when render is called, ends the redirect
 * flow by finishing the host activity with a cancelled payment result. PollingProvider builds it
 * from analytics, the polling config, the payment order repository and the result handler.
 */
package app.redirect3;

import app.viewmodel.BaseViewModel;

import app.analytics.Analytics;

import app.polling.result.RedirectResultHandler;

import app.redirect2.RedirectPollingConfig;

import com.yandex.pay.payment.YPayResult;
import com.yandex.pay.withredirect.internal.redirect.RedirectPollingHostActivity;

import java.util.Objects;

import payment.order.PaymentOrderRepository;

public final class RedirectCancelAction extends BaseViewModel {
    public final Analytics accountManager;
    public final RedirectPollingConfig browserStore;
    public boolean cancelled;
    public final PaymentOrderRepository paymentStore;
    public final RedirectResultHandler redirectHost;

    public RedirectCancelAction(Analytics analytics, RedirectPollingConfig redirectPollingConfig, PaymentOrderRepository paymentOrderRepository, RedirectResultHandler resultHandler) {
        super(PollingInitialState.INSTANCE);
        this.accountManager = analytics;
        this.browserStore = redirectPollingConfig;
        this.paymentStore = paymentOrderRepository;
        this.redirectHost = resultHandler;
    }

    @Override
    public final void render() {
        // The cast requires the result handler to be a RedirectPollingHostActivity; any other
        // implementation throws ClassCastException before the null check is reached.
        RedirectPollingHostActivity redirectPollingHostActivity = (RedirectPollingHostActivity) this.redirectHost;
        Objects.requireNonNull(redirectPollingHostActivity);
        redirectPollingHostActivity.finishWithResult(YPayResult.Cancelled.INSTANCE);
    }
}
