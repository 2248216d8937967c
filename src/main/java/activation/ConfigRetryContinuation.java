/*
 * Continuation frame that re-enters ConfigRetryRequest.call with itself when resumed, and hands
 * back either the suspension marker or an o_2 wrapping the result.
 */
package activation;

import Cn.c_2;
import wn.o_2;

public final class ConfigRetryContinuation extends c_2 {
    public ConfigRetryContinuation(ConfigRetryRequest request, c_2 continuation) {
        super(continuation);
        this.owner = request;
    }

    public Object result;

    public final ConfigRetryRequest owner;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit; the lower 31 bits keep their value.
        this.label |= Integer.MIN_VALUE;
        obj = owner.call(null, this);
        if(obj == Bn.a_2.COROUTINE_SUSPENDED)
            return obj;
        return new o_2(obj);
    }
}
