/*
 * Resumes a suspended RetryRunner.run call. It stores the delivered value, flags its state and
 * re-enters run with null and itself. It then passes on the suspend marker unchanged or wraps any
 * other returned value in a Result.
 */
package app.suspend.second;

import Bn.CoroutineSingletons;
import Cn.ContinuationImpl;

import wn.Result;

public final class RetryContinuation extends ContinuationImpl {

    public Object result;

    public int state;
    public final RetryRunner runner;

    public RetryContinuation(RetryRunner retryRunner, ContinuationImpl continuation) {
        super(continuation);
        this.runner = retryRunner;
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
