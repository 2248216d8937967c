/*
 * Resume state for QuickPay.awaitSessionWith: invokeSuspend stores the result, sets the sign bit
 * of label and calls awaitSessionWith again, always with false and itself. The suspension marker
 * passes straight up; any other value is boxed in a new kotlin Result.
 */
package app.payment.ui;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendToggleContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final QuickPay owner;

    public SuspendToggleContinuation(QuickPay quickPay, ContinuationImpl completion) {
        super(completion);
        this.owner = quickPay;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object awaitSessionWith = this.owner.awaitSessionWith(false, this);
        if (awaitSessionWith == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return awaitSessionWith;
        }
        return new Result(awaitSessionWith);
    }
}
