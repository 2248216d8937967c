/*
 * Resume state for PaymentController.handleResult: invokeSuspend stores the result, sets the sign
 * bit of label (the coroutine mark for a resumed call) and calls handleResult again with two nulls
 * and itself, returning its value unwrapped.
 */
package app.network.client;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public PayContractParams hostEntry;
    public Object result;
    public int label;
    public final PaymentController owner;

    public ResolveContinuation(PaymentController paymentController, ContinuationImpl completion) {
        super(completion);
        this.owner = paymentController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return PaymentController.handleResult(this.owner, null, null, this);
    }
}
