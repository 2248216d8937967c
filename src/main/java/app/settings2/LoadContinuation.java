/*
 * Resumes a suspended QuickPaySessionHelper.load call. It stores the delivered value, flags its
 * state and re-enters load with itself. It then passes on the suspend marker unchanged or wraps
 * any other returned value in a Result.
 */
package app.settings2;

import Bn.CoroutineSingletons;
import Cn.ContinuationImpl;

import wn.Result;

public final class LoadContinuation extends ContinuationImpl {

    public Object result;

    public int state;
    public final QuickPaySessionHelper helper;

    public LoadContinuation(QuickPaySessionHelper quickPaySessionHelper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = quickPaySessionHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the call as a resumption
        this.state |= Integer.MIN_VALUE;
        Object loaded = this.helper.load(this);
        return loaded == CoroutineSingletons.COROUTINE_SUSPENDED ? loaded : new Result(loaded);
    }
}
