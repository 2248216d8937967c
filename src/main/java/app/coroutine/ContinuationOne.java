/*
 * Holds the resume point for fetchEnabledState on a QuickPayStateRepository. On resume it stores
 * the incoming result, marks label and calls back into the method with itself as the continuation.
 */
package app.coroutine;

import app.continuation.BaseContinuation;
import app.result.Result2;
import app.suspension.SuspensionMarker;

public final class ContinuationOne extends BaseContinuation {
    public Object result;
    public int label;
    public final QuickPayStateRepository owner;

    public ContinuationOne(QuickPayStateRepository repo, BaseContinuation completion) {
        super(completion);
        this.owner = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit and keeps the lower bits that hold the state, so for example a
        // label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object raw = this.owner.fetchEnabledState(this);
        // The suspension marker is returned as it is, so the caller stays suspended. Any other
        // value is wrapped in Result2.
        if (raw == SuspensionMarker.COROUTINE_SUSPENDED) {
            return raw;
        }
        return new Result2(raw);
    }
}
