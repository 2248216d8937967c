/*
 * Lets a suspended TokenFetcher.fetch call resume: the saved result and label live on this object,
 * and invokeSuspend re-enters fetch with it.
 */
package app.coroutine2;

import coroutines.ContinuationImpl;

import stdlib.Result;

import intrinsics.CoroutineSingletons;

public final class SuspendContinuation extends ContinuationImpl {
    public final TokenFetcher delegate;
    public Object result;
    public int label;

    public SuspendContinuation(TokenFetcher delegate, ContinuationImpl completion) {
        super(completion);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its lower 31 bits.
        this.label |= Integer.MIN_VALUE;
        Object outcome = delegate.fetch(this);
        // The suspended marker is passed through as is; any other value is wrapped in a Result.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
