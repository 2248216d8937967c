/*
 * Resume state for QuickPay.awaitSession: invokeSuspend stores the result, sets the sign bit of
 * label and calls awaitSession again with itself. The suspension marker passes straight up; any
 * other value is boxed in a new kotlin Result.
 */
package app.payment.ui;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendLoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final QuickPay owner;

    public SuspendLoadContinuation(QuickPay quickPay, ContinuationImpl completion) {
        super(completion);
        this.owner = quickPay;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object awaitSession = this.owner.awaitSession(this);
        if (awaitSession == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return awaitSession;
        }
        return new Result(awaitSession);
    }
}
