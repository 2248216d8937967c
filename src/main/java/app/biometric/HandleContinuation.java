/*
 * Continuation frame for QuickPayManager.requestTokens, which takes this object first and four
 * nulls after it; invokeSuspend saves the value, flags label and returns that call's result.
 */
package app.biometric;

public final class HandleContinuation extends Cn.c_2 {
    public HandleContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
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

        return this.owner.requestTokens(this, null, null, null, null);
    }
}
