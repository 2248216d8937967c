/*
 * Resumes a suspended SuspendingRunner.run call. It stores the delivered value, flags its state
 * and re-enters run with null and itself. It then passes on the suspend marker unchanged or wraps
 * any other returned value in a Result.
 */
package app.suspend.first;

import Bn.CoroutineSingletons;
import Cn.ContinuationImpl;

import wn.Result;

public final class ResumeContinuation extends ContinuationImpl {

    public Object result;

    public int state;
    public final SuspendingRunner runner;

    public ResumeContinuation(SuspendingRunner suspendingRunner, ContinuationImpl continuation) {
        super(continuation);
        this.runner = suspendingRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the call as a resumption
        this.state |= Integer.MIN_VALUE;
        Object outcome = this.runner.run(null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
