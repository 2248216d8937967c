/*
 * Continuation frame for QuickPayManager.isQuickPaymentEnabled: invokeSuspend stores the incoming
 * value, sets label's sign bit and returns isQuickPaymentEnabled(null, this) unchanged.
 */
package app.biometric;

public final class FetchContinuation extends Cn.c_2 {

    public FetchContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
        super(continuation);
        this.owner = quickPayManager;
    }

    public Object result;

    public final QuickPayManager owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.isQuickPaymentEnabled(null, this);
    }
}
