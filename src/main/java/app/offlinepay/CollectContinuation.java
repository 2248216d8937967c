/*
 * Continuation for SyncFlowCollector.emit. On resume it stores the result, sets the top bit of
 * label, and calls emit again with null and itself.
 */
package app.offlinepay;

import Cn.c_2;

import flows.SyncFlowCollector;

public final class CollectContinuation extends c_2 {
    public final SyncFlowCollector collector;
    public Object result;
    public int label;

    public CollectContinuation(SyncFlowCollector syncFlowCollector, An.d_2 continuation) {
        super(continuation);
        this.collector = syncFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
