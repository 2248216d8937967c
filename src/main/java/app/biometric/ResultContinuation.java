/*
 * Continuation frame for PaymentSessionProvider.handleBiometricRequired with fragment, session id,
 * title and challenge slots; resuming stores the value, sets the sign bit of label and returns
 * handleBiometricRequired called with five nulls and itself.
 */
package app.biometric;

import androidx.fragment.app.N_2;

public final class ResultContinuation extends Cn.c_2 {
    public ResultContinuation(PaymentSessionProvider paymentSessionProvider, Cn.c_2 continuation) {
        super(continuation);
        this.owner = paymentSessionProvider;
    }

    public Object result;
    public N_2 fragment;
    public String sessionId;
    public String title;
    public String challenge;

    public final PaymentSessionProvider owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        return this.owner.handleBiometricRequired(null, null, null, null, null, this);
    }
}
