/*
 * Resumption object for QuickPayDelegate.showOnboardingIfNeeded. On resume it stores the result,
 * sets label's sign bit and calls back with false. A suspension marker passes through, and other
 * results are wrapped in a new o_2. flag and index are not touched here.
 */
package app.quickpay2;

import Cn.c_2;

import Bn.a_2;

import wn.o_2;

public final class PaymentEnabledContinuation extends c_2 {

    public Object result;

    public int label;

    public boolean flag;

    public int index;

    public final QuickPayDelegate delegate;

    public PaymentEnabledContinuation(QuickPayDelegate quickPayDelegate, c_2 continuation) {
        super(continuation);
        this.delegate = quickPayDelegate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object onboardingResult = this.delegate.showOnboardingIfNeeded(false, this);
        if (onboardingResult == a_2.COROUTINE_SUSPENDED) {
            return onboardingResult;
        }
        return new o_2(onboardingResult);
    }
}
