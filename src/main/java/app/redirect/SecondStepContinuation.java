/*
 * Continuation that, when resumed, stores the result and sets label's top bit. It then calls
 * RedirectRepository.fetchOrderMetaInfo again, with a null first argument and itself as the
 * continuation.
 */
package app.redirect;

import base.Result2;

import intrinsics.CoroutineSingletons;

import suspending.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RedirectRepository owner;

    public SecondStepContinuation (RedirectRepository repository, ContinuationImpl continuation) {
        super (continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend (Object obj2) {
        this.result = obj2;
        this.label |= Integer.MIN_VALUE;
          Object fetchOrderMetaInfo = this.owner.fetchOrderMetaInfo (null, this);
        // A suspension marker is passed up unchanged; any finished value is wrapped in Result2.
        if (fetchOrderMetaInfo == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return fetchOrderMetaInfo;
        }
        return new Result2 (fetchOrderMetaInfo);
    }
}
