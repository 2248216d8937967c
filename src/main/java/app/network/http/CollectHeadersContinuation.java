/*
 * Resume state for HttpExecutor.collectHeaders: invokeSuspend stores the incoming result, sets the
 * sign bit of label and calls collectHeaders with itself, returning its value directly. It also
 * carries mutable header map, iterator and client fields that nothing in this class reads.
 */
package app.network.http;

import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectHeadersContinuation extends ContinuationImpl {
    public Map headers;
    public Iterator iterator;
    public Map requestHeaders;
    public Map resultHeaders;
    public HttpExecutor client;
    public Object result;
    public int label;
    public final HttpExecutor owner;

    public CollectHeadersContinuation(HttpExecutor httpExecutor, ContinuationImpl completion) {
        super(completion);
        this.owner = httpExecutor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectHeaders(this);
    }
}
