/*
 * Resumes a suspended QuickPaySessionHelper.toggle call. It stores the delivered value, flags its
 * state and re-enters toggle, always with false and itself. It then passes on the suspend marker
 * unchanged or wraps any other returned value in a Result.
 */
package app.settings2;

import Bn.CoroutineSingletons;
import Cn.ContinuationImpl;

import wn.Result;

public final class ToggleContinuation extends ContinuationImpl {

    public Object result;

    public int state;
    public final QuickPaySessionHelper helper;

    public ToggleContinuation(QuickPaySessionHelper quickPaySessionHelper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = quickPaySessionHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the call as a resumption
        this.state |= Integer.MIN_VALUE;
        Object toggled = this.helper.toggle(false, this);
        return toggled == CoroutineSingletons.COROUTINE_SUSPENDED ? toggled : new Result(toggled);
    }
}
