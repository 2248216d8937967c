/*
 * Continuation frame for QuickPayManager.generateTokens that holds a Kn.a_2 callback beside the
 * result; resuming re-enters generateTokens with six null arguments and itself, returning that
 * call's value unchanged.
 */
package app.biometric;

public final class CallbackContinuation extends Cn.c_2 {
    public CallbackContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
        super(continuation);
        this.owner = quickPayManager;
    }

    public Object result;
    public Kn.a_2 callback;

    public final QuickPayManager owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        return this.owner.generateTokens(null, null, null, null, null, null, this);
    }
}
