/*
 * Continuation frame for QuickPayManager.getPaymentSessionIdOffline with a token slot; resuming
 * calls that method with itself first and three nulls, and returns its result unchanged.
 */
package app.biometric;

public final class SaveContinuation extends Cn.c_2 {
    public SaveContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
        super(continuation);
        this.owner = quickPayManager;
    }

    public Object result;
    public String token;

    public final QuickPayManager owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        return this.owner.getPaymentSessionIdOffline(this, null, null, null);
    }
}
