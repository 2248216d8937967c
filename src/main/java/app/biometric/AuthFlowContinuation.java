/*
 * Continuation frame for PaymentSessionProvider.generatePayTicket that carries a callback,
 * fragment, session id, title, challenge and AuthType beside the resume result; invokeSuspend
 * re-enters that method with itself and returns whatever it returns.
 */
package app.biometric;

import androidx.fragment.app.N_2;
import app.error2.AuthType;

public final class AuthFlowContinuation extends Cn.c_2 {

    public AuthFlowContinuation(PaymentSessionProvider paymentSessionProvider, Cn.c_2 continuation) {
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
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // All six ordinary arguments are null, and this object goes last.
        return this.owner.generatePayTicket(null, null, null, null, null, null, this);
    }
}
