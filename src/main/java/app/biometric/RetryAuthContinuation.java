/*
 * Continuation frame for PaymentSessionProvider.retryAfterForbidden with callback, fragment,
 * session id, title, challenge and AuthType slots; invokeSuspend re-enters retryAfterForbidden
 * with seven null arguments and itself as the eighth, and returns its result unchanged.
 */
package app.biometric;

import androidx.fragment.app.N_2;
import app.error2.AuthType;

public final class RetryAuthContinuation extends Cn.c_2 {
    public RetryAuthContinuation(PaymentSessionProvider paymentSessionProvider, Cn.c_2 continuation) {
        super(continuation);
        this.owner = paymentSessionProvider;
    }

    public Object result;
    public Kn.k_2 callback;
    public N_2 fragment;
    public String sessionId;
    public String title;
    public String challenge;
    public AuthType mode;

    public final PaymentSessionProvider owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) throws Throwable {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.retryAfterForbidden(null, null, null, null, null, null, null, this);
    }
}
