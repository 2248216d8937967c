/*
 * Continuation frame for QuickPayManager.getPaymentSessionId with slots for a fragment, an
 * AuthToken and a Kn.a_2 callback; resuming calls getPaymentSessionId with two nulls and itself
 * and returns its result.
 */
package app.biometric;

import androidx.fragment.app.N_2;
import app.auth4.AuthToken;

public final class DismissContinuation extends Cn.c_2 {
    public DismissContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
        super(continuation);
        this.owner = quickPayManager;
    }

    public Object result;
    public N_2 fragment;
    public AuthToken state;
    public Kn.a_2 callback;

    public final QuickPayManager owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        return this.owner.getPaymentSessionId(null, null, this);
    }
}
