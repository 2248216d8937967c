/*
 * Continuation frame for QuickPayManager.ensureBstSafely with spare boolean, int and
 * QuickPayManager slots; on resume it calls ensureBstSafely through manager and returns the
 * suspension marker or a new o_2 around the result.
 */
package app.biometric;

public final class FlagContinuation extends Cn.c_2 {


    public FlagContinuation(QuickPayManager quickPayManager, Cn.c_2 continuation) {
        super(continuation);
        this.manager = quickPayManager;
    }

    public Object result;
    public boolean flag;
    /**
     * This slot is separate from manager, which is final and is the instance actually called.
     */
    public QuickPayManager owner;
    public int savedInt;

    public final QuickPayManager manager;

    public int label;


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        obj = this.manager.ensureBstSafely(null, false, false, this);
        if(obj == Bn.a_2.COROUTINE_SUSPENDED) {
            return obj;
        }

        return new wn.o_2(obj);
    }
}
