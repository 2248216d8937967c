/*
 * Resume state for CardRequestAdapter.requestCardTypes: invokeSuspend records the incoming result,
 * sets the sign bit of label, and calls requestCardTypes again with a null first argument and
 * itself. The suspension marker is returned as is; any other value is boxed in a new kotlin
 * Result.
 */
package app.coroutine3;

import app.payment.cards.CardRequestAdapter;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardRequestAdapter owner;

    public SuspendResultContinuation(CardRequestAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object requestCardTypes = owner.requestCardTypes(null, this);
        if (requestCardTypes == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return requestCardTypes;
        }
        return new Result(requestCardTypes);
    }
}
