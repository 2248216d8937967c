/*
 * Resumption frame for QuickPayAuthManager.refreshBst. It records the resumed value and flags the
 * label, then calls refreshBst with null and false arguments and itself.
 */
package payment.flow;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import payment.data.PaymentData;

import app.order2.QuickPayAuthManager;

import result.ResultBox;

public final class RefreshBstContinuation extends ContinuationImpl {
    /**
     * Payment method and timeout slots that refreshBst keeps across a suspension.
     */
    public PaymentData method;
    public Object result;
    public final QuickPayAuthManager owner;
    public long timeout;
    public int label;

    public RefreshBstContinuation(QuickPayAuthManager quickPayAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quickPayAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objRefreshBst = this.owner.refreshBst(null, false, null, null, this);
        if (objRefreshBst == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objRefreshBst;
        }
        // Completed results are wrapped in ResultBox, and the suspended marker is returned as is.
        return new ResultBox(objRefreshBst);
    }
}
