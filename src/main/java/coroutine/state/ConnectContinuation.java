/*
 * Resumption frame for EventSource.connect. It stores the resumed value, sets the label's sign bit
 * to mark a resume, and calls connect again with null arguments and itself, returning whatever
 * connect returns.
 */
package coroutine.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {
    public Object result;
    public final EventSource owner;
    public int label;

    public ConnectContinuation(EventSource eventSource, ContinuationImpl continuation) {
        super(continuation);
        this.owner = eventSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.connect(null, null, null, null, null, this);
    }
}
