/*
 * Resumption state for EventListCollector.emit. When resumed, it records the result, sets the sign
 * bit of label, then calls emit again with a null value and itself, so emit continues from the
 * progress stored here.
 */
package org.koin.generated.DefaultKy;

import An.Continuation;

import Cn.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final EventListCollector this$0;

    public EmitContinuation(EventListCollector eventListCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = eventListCollector;
    }

    @Override // Cn.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
