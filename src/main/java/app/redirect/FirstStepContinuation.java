/*
 * Continuation that, when resumed, stores the result and sets label's top bit. It then calls
 * RedirectRepository.createRedirectId again, with a null first argument and itself as the
 * continuation.
 */
package app.redirect;

import base.Result2;

import intrinsics.CoroutineSingletons;

import suspending.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RedirectRepository owner;

    public FirstStepContinuation (RedirectRepository repository, ContinuationImpl continuation) {
        super (continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend (Object obj2) {
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
          Object createRedirectId = this.owner.createRedirectId (null, this);
        // A suspension marker is passed up unchanged; any finished value is wrapped in Result2.
        if (createRedirectId == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return createRedirectId;
        }
        return new Result2 (createRedirectId);
    }
}
