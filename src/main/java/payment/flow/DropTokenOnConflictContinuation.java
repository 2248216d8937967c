/*
 * Resumption frame for QuickPayAuthManager.dropTokenOnConflict. Unlike its siblings, it stores the
 * resumed value in input, and it returns dropTokenOnConflict's result without wrapping it.
 */
package payment.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.order2.QuickPayAuthManager;

public final class DropTokenOnConflictContinuation extends ContinuationImpl {
    public Object input;
    public String orderId;
    public final QuickPayAuthManager owner;
    public int label;

    public DropTokenOnConflictContinuation(QuickPayAuthManager quickPayAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quickPayAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.dropTokenOnConflict(null, null, this);
    }
}
