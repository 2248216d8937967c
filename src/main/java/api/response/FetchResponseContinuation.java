/*
 * Resumption frame for ResponseFetcher.fetchResponse. It keeps the value delivered on resume and
 * the state label, then calls fetchResponse again with itself.
 */
package api.response;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import result.ResultBox;

public final class FetchResponseContinuation extends ContinuationImpl {
    public Object result;
    public final ResponseFetcher owner;
    public int label;

    public FetchResponseContinuation(ResponseFetcher responseFetcher, ContinuationImpl continuation) {
        super(continuation);
        this.owner = responseFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resuming, so fetchResponse reuses it rather
        // than wrapping it in a fresh frame.
        this.label |= Integer.MIN_VALUE;
        Object objFetchResponse = this.owner.fetchResponse(this);
        if (objFetchResponse == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objFetchResponse;
        }
        // A finished call is wrapped in ResultBox. The suspended marker is passed back unchanged
        // so the caller suspends too.
        return new ResultBox(objFetchResponse);
    }
}
