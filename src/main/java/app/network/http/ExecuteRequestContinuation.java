/*
 * Resume state for HttpExecutor.executeRequest: invokeSuspend stores the incoming result, sets the
 * sign bit of label and calls executeRequest with four null arguments and itself, returning
 * whatever that call returns without wrapping it.
 */
package app.network.http;

import app.http.events.HttpEventListener;
import app.network.model.RequestBody;
import app.network.model.RequestHeaders;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import network.mapi.model.MapiRequest;

public final class ExecuteRequestContinuation extends ContinuationImpl {
    /**
     * The body, listener, request, headers and response fields are public and mutable; this class
     * itself writes only result and label.
     */
    public RequestBody body;
    public HttpEventListener interceptor;
    public MapiRequest request;
    public RequestHeaders headersProvider;
    public Object response;
    public Object result;
    public int label;
    public final HttpExecutor owner;

    public ExecuteRequestContinuation(HttpExecutor httpExecutor, ContinuationImpl completion) {
        super(completion);
        this.owner = httpExecutor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.executeRequest(null, null, null, null, this);
    }
}
