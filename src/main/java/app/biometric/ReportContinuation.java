/*
 * Continuation frame for QuickPayManager.disableQuickPayment that holds a Kn.k_2 callback;
 * invokeSuspend calls disableQuickPayment(null, null, this) on manager, passes the suspension
 * marker straight back and wraps any other value in a new o_2.
 */
package app.biometric;

public final class ReportContinuation extends Cn.c_2 {

    public ReportContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
        super(continuation);
        this.manager = quickPayManager;
    }

    public Object result;
    public Kn.k_2 callback;
    public QuickPayManager owner;

    public final QuickPayManager manager;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        obj = this.manager.disableQuickPayment(null, null, this);
        if(obj == Bn.a_2.COROUTINE_SUSPENDED)
            return obj;
        return new wn.o_2(obj);
    }
}
