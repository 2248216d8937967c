/*
 * Continuation frame for QuickPayManager.getCpqrOffline that holds a token slot; resuming returns
 * getCpqrOffline called with four nulls and this object last.
 */
package app.biometric;

public final class TokenContinuation extends Cn.c_2 {
    public TokenContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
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

        return this.owner.getCpqrOffline(null, null, null, null, this);
    }
}
