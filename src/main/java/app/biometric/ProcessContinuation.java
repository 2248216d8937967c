/*
 * Continuation frame for QuickPayManager.enableQuickPayment2 with two untyped slots and a spare
 * QuickPayManager slot; resuming calls enableQuickPayment2 on manager and returns the suspension
 * marker itself or a new o_2 wrapping the result.
 */
package app.biometric;

public final class ProcessContinuation extends Cn.c_2 {


    public ProcessContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
        super(continuation);
        this.manager = quickPayManager;
    }

    public Object result;
    public Object first;
    public Object second;
    public QuickPayManager owner;


    public final QuickPayManager manager;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        obj = this.manager.enableQuickPayment2(null, null, this);
        if(obj == Bn.a_2.COROUTINE_SUSPENDED)
            return obj;
        return new wn.o_2(obj);
    }
}
