/*
 * Continuation frame for QuickPayManager.checkAuthenticationAvailability, which takes only this
 * object; resuming saves the value, sets label's sign bit and returns that method's result.
 */
package app.biometric;

public final class CollectContinuation extends Cn.c_2 {
    public CollectContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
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

        return this.owner.checkAuthenticationAvailability(this);
    }
}
