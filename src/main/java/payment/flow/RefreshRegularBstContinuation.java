/*
 * Resumption frame for QuickPayAuthManager.refreshRegularBst. It records the resumed value, sets
 * the label's sign bit and re-enters refreshRegularBst with null and false arguments. A completed
 * result comes back wrapped in ResultBox, while the suspended marker passes through.
 */
package payment.flow;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.order2.QuickPayAuthManager;

import result.ResultBox;

public final class RefreshRegularBstContinuation extends ContinuationImpl {
    public Object result;
    public final QuickPayAuthManager owner;
    public int label;

    public RefreshRegularBstContinuation(QuickPayAuthManager quickPayAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quickPayAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objRefreshRegularBst = this.owner.refreshRegularBst(null, false, null, this);
        if (objRefreshRegularBst == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objRefreshRegularBst;
        }
        return new ResultBox(objRefreshRegularBst);
    }
}
