/*
 * Flow that routes every upstream emission through an EventListCollector, which wraps the
 * downstream collector together with the mapper. The upstream is only collected when collect is
 * called.
 */
package org.koin.generated.DefaultKy;

import An.Continuation;

import Bn.CoroutineSingletons;

import flow.Flow;
import flow.FlowCollector;

import kotlin.Unit;

public final class MappingFlow implements Flow {
    public final Flow upstream;
    public final EventMapper mapper;

    public MappingFlow(Flow flow, EventMapper eventMapper) {
        this.upstream = flow;
        this.mapper = eventMapper;
    }

    @Override // flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new EventListCollector(flowCollector, this.mapper), continuation);
        // Passes the suspended marker through so the caller suspends too; any other completion is
        // reported as Unit.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
