/*
 * Resumption frame for EventSource.execute. It stores the resumed value, flags the label and
 * re-enters execute with null arguments and itself.
 */
package coroutine.state;

import app.request4.NamedParams;

import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import network.HttpRequest;

public final class ExecuteContinuation extends ContinuationImpl {
    /**
     * Slots for the session key, params map and request that execute keeps across a suspension.
     * This class only declares them.
     */
    public NamedParams sessionKey;
    public Map params;
    public HttpRequest request;
    public Object result;
    public final EventSource owner;
    public int label;

    public ExecuteContinuation(EventSource eventSource, ContinuationImpl continuation) {
        super(continuation);
        this.owner = eventSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, this);
    }
}
