/*
 * Resumption frame for QuickPayAuthManager.ensureAuthorized. It records the resumed value, flags
 * the label, re-enters ensureAuthorized with itself, and wraps any completed result in ResultBox.
 */
package payment.flow;

import app.wrapper2.TaggedHolder;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.order2.QuickPayAuthManager;

import result.ResultBox;

public final class EnsureAuthorizedContinuation extends ContinuationImpl {
    public Object input;
    public Object result;
    /**
     * Session and timeout slots kept for ensureAuthorized across a suspension.
     */
    public TaggedHolder session;
    public long timeout;
    public final QuickPayAuthManager owner;
    public int label;

    public EnsureAuthorizedContinuation(QuickPayAuthManager quickPayAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quickPayAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objEnsureAuthorized = this.owner.ensureAuthorized(this);
        if (objEnsureAuthorized == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objEnsureAuthorized;
        }
        return new ResultBox(objEnsureAuthorized);
    }
}
