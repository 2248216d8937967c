/*
 * Continuation frame for QuickPayManager.getOfflinePayToken that keeps the resume value in value
 * and flags the sign bit of state; it calls getOfflinePayToken on manager with itself first and
 * three nulls.
 */
package app.biometric;

public final class ResolveContinuation extends Cn.c_2 {


    public ResolveContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
        super(continuation);
        this.manager = quickPayManager;
    }

    public Object value;
    public Throwable error;
    public QuickPayManager owner;


    public final QuickPayManager manager;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;

        return this.manager.getOfflinePayToken(this, null, null, null);
    }
}
