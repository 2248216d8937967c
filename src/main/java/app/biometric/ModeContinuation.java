/*
 * Continuation frame for PaymentSessionProvider.rebindBiometricKey with AuthType and key slots;
 * resuming stores the value, sets label's sign bit and returns rebindBiometricKey called with two
 * nulls and itself.
 */
package app.biometric;

import app.error2.AuthType;

public final class ModeContinuation extends Cn.c_2 {

    public ModeContinuation(PaymentSessionProvider paymentSessionProvider, Cn.c_2 continuation) {
        super(continuation);
        this.owner = paymentSessionProvider;
    }

    public Object result;
    public AuthType mode;
    public String key;

    public final PaymentSessionProvider owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) throws Throwable {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        return this.owner.rebindBiometricKey(null, null, this);
    }
}
