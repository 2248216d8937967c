/*
 * Continuation frame for PaymentSessionProvider.fetchPaymentSession: resuming calls it with four
 * nulls and itself, returns the suspension marker unchanged, and wraps any other result in a new
 * o_2.
 */
package app.biometric;

public final class ShowPromptContinuation extends Cn.c_2 {
    public ShowPromptContinuation(PaymentSessionProvider paymentSessionProvider, Cn.c_2 continuation) {
        super(continuation);
        this.owner = paymentSessionProvider;
    }

    public Object result;

    public final PaymentSessionProvider owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object payTicketAsync = this.owner.fetchPaymentSession(null, null, null, null, this);

        if (payTicketAsync == Bn.a_2.COROUTINE_SUSPENDED) {
            return payTicketAsync;
        }

        return new wn.o_2(payTicketAsync);
    }
}
