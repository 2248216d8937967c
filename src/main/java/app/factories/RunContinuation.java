/*
 * Continuation that, when resumed, records the result, sets the top bit of label and re-enters
 * BiometricFailureHandler.handleFailure with a null throwable and itself as the continuation.
 */
package app.factories;

import coroutines.Continuation;

import suspending.ContinuationImpl;

public final class RunContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final BiometricFailureHandler owner;

    public RunContinuation (BiometricFailureHandler handler, Continuation continuation) {
        super (continuation);
        this.owner = handler;
    }

    @Override
    public final Object invokeSuspend (Object obj2) {
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
           return this.owner.handleFailure (null , this);
    }
}
