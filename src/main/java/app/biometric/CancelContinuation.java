/*
 * Continuation frame for PaymentSessionProvider.mapGenerateError with a Throwable slot next to the
 * result; invokeSuspend calls mapGenerateError with null and itself and returns its value
 * unchanged.
 */
package app.biometric;

public final class CancelContinuation extends Cn.c_2 {
    public CancelContinuation(PaymentSessionProvider paymentSessionProvider, Cn.c_2 continuation) {
        super(continuation);
        this.owner = paymentSessionProvider;
    }

    public Object result;
    public Throwable error;

    public final PaymentSessionProvider owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.mapGenerateError(null, this);
    }
}
