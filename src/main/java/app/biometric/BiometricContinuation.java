/*
 * Continuation frame for QuickPayManager's static requireBiometricAuthentication: on resume it
 * stores the value, flags label and passes its owner and itself to that method, returning that
 * method's result directly.
 */
package app.biometric;

public final class BiometricContinuation extends Cn.c_2 {

    public BiometricContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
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

        return QuickPayManager.requireBiometricAuthentication(this.owner, this);
    }
}
