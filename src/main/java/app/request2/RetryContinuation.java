/*
 * Continuation object that holds the resumption state for ApiDataSource.fetch and re-enters it
 * when resumed.
 */
package app.request2;

import Cn.c_2;

import wn.o_2;

public final class RetryContinuation extends c_2 {
    public Object result;
    public int label;
    public final ApiDataSource owner;

    public RetryContinuation(ApiDataSource apiDataSource, c_2 continuation) {
        super(continuation);
        this.owner = apiDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entry, so its value can never equal a plain
        // non-negative step number.
        this.label |= Integer.MIN_VALUE;
        // Calls fetch again with a null first argument and this object. A suspension marker is
        // returned as is, and any other value is wrapped in o_2.
        Object value = this.owner.fetch(null, this);
        if (value == Bn.a_2.COROUTINE_SUSPENDED) {
            return value;
        }
        return new o_2(value);
    }
}
