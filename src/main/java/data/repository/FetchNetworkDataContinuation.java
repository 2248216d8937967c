/*
 * Resumption frame for ResponseRepository.fetchNetworkData. It records the resumed value, sets the
 * label's sign bit so the frame is reused, and passes back fetchNetworkData's result unchanged.
 */
package data.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchNetworkDataContinuation extends ContinuationImpl {
    public Object result;
    public final ResponseRepository owner;
    public int label;

    public FetchNetworkDataContinuation(ResponseRepository responseRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = responseRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchNetworkData(this);
    }
}
