/*
 * Resumption object for QuickPayDelegate.checkPaymentEnabled. On resume it stores the result, sets
 * label's sign bit and calls the method again with itself. It passes COROUTINE_SUSPENDED through
 * and wraps any other result in a new o_2.
 */
package app.quickpay2;

import Cn.c_2;

import Bn.a_2;

import wn.o_2;

public final class ServiceContinuation extends c_2 {

    public Object result;

    public int label;

    public final QuickPayDelegate delegate;

    public ServiceContinuation(QuickPayDelegate quickPayDelegate, c_2 continuation) {
        super(continuation);
        this.delegate = quickPayDelegate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object paymentEnabled = this.delegate.checkPaymentEnabled(this);
        if (paymentEnabled == a_2.COROUTINE_SUSPENDED) {
            return paymentEnabled;
        }
        return new o_2(paymentEnabled);
    }
}
