/*
 * Continuation for ResolveUseCase.execute; each resume stores the value in result, ORs
 * Integer.MIN_VALUE into stateFlags, and re-enters execute passing null and this continuation.
 */
package app.resolve;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {

    public Object result;
    public int stateFlags;
    public final ResolveUseCase owner;

    public ResolveContinuation(ResolveUseCase resolveUseCase, ContinuationImpl completion) {
        super(completion);
        this.owner = resolveUseCase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        Object objA = this.owner.execute(null, this);
        // A suspended re-entry returns the marker itself; a finished one is wrapped in Result.
        return objA == CoroutineSingletons.COROUTINE_SUSPENDED ? objA : new Result(objA);
    }
}
