/*
 * Suspend lambda that passes the enabled flag to the current PaymentEventListener's setLoading
 * inside a coroutine scope. A failure other than cancellation is caught, logged at debug level
 * with its message and reported to the delegate's analytics as a runtime error. The body then
 * returns Unit.
 */
package app.quickpay2;

import Cn.j_2;

import An.d_2;

import Kn.n_2;

import gp.z_2;

import O6.p7_2;

import app.payment.ui.PaymentEventListener;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

import wn.l;

import wn.o_2;

import app.logging.Log2;

public final class NotifyPaymentEnabledStateLambda extends j_2 implements n_2 {

    public final boolean enabled;

    public final QuickPayDelegate delegate;

    public Object scope;

    public NotifyPaymentEnabledStateLambda(QuickPayDelegate quickPayDelegate, boolean z, d_2 continuation) {
        super(2, continuation);
        this.delegate = quickPayDelegate;
        this.enabled = z;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        // Copies delegate and enabled into a fresh instance and keeps the scope argument, so each
        // launch runs on its own object.
        NotifyPaymentEnabledStateLambda lambda = new NotifyPaymentEnabledStateLambda(this.delegate, this.enabled, continuation);
        lambda.scope = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Two-argument entry point that builds a new instance and runs its body at once with Unit.
        return ((NotifyPaymentEnabledStateLambda) create((z_2) obj, (d_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object outcome;
        PaymentEventListener listener;
        QuickPayDelegate quickPayDelegate = this.delegate;
        p7_2.h(obj);
        try {
            listener = quickPayDelegate.stateListenerHolder.getListener();
            // A missing listener leaves outcome null instead of Unit, and setLoading is skipped.
            if (listener == null) {
                outcome = null;
            } else {
                listener.setLoading(this.enabled);
                outcome = Unit.INSTANCE;
            }
        } catch (CancellationException e) {
            throw e;
        } catch (Throwable th) {
            outcome = p7_2.f(th);
        }
        Throwable exceptionOrNull = o_2.a(outcome);
        if (exceptionOrNull != null) {
            l[] pairArr = new l[1];
            String message = exceptionOrNull.getMessage();
            // The pair is keyed "error" and holds the exception message, which may be null.
            pairArr[0] = new l("error", message);
            Log2.logger.debug("notifyPaymentEnabledStateChanged: listener threw", pairArr);
            quickPayDelegate.analyticsReporter.reportRuntimeError("QuickPaymentStateListener.onPaymentEnabledStateChanged", exceptionOrNull);
        }
        return Unit.INSTANCE;
    }
}
