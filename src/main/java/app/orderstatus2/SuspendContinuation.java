/*
 * Stores the resume value and state label for executeRequest, then calls that method again with
 * this continuation.
 */
package app.orderstatus2;

import coroutines.Continuation;

import coroutines.intrinsics.CoroutineSingletons;

import coroutines.result.Result2;

// Holds the suspended state of OrderStatusRequestExecutor.executeRequest.
public final class SuspendContinuation extends Continuation {
    public Object result;
    public int label;
    public final OrderStatusRequestExecutor owner;

    public SuspendContinuation(OrderStatusRequestExecutor orderStatusRequestExecutor, Continuation continuation) {
        super(continuation);
        this.owner = orderStatusRequestExecutor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label; a label of 1 becomes Integer.MIN_VALUE + 1, and a
        // label that already has the bit stays the same.
        this.label |= Integer.MIN_VALUE;
        Object objExecuteRequest = owner.executeRequest(null, this);
        // The suspend marker is passed through unchanged; any other value is wrapped in Result2.
        return objExecuteRequest == CoroutineSingletons.COROUTINE_SUSPENDED
                ? objExecuteRequest
                : new Result2(objExecuteRequest);
    }
}
