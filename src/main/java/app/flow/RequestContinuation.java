/*
 * Resumption object for ApiAdapterBase.execute. invokeSuspend stores the result, sets label's sign
 * bit and calls execute with itself. A COROUTINE_SUSPENDED outcome passes through, and any other
 * value returns wrapped in a new o_2.
 */
package app.flow;

import Bn.a_2;

import Cn.c_2;

import app.network.ApiAdapterBase;

import wn.o_2;

public final class RequestContinuation extends c_2 {

    public Object result;

    public int label;

    public final ApiAdapterBase adapter;

    public RequestContinuation(ApiAdapterBase apiAdapterBase, c_2 continuation) {
        super(continuation);
        this.adapter = apiAdapterBase;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.adapter.execute(null, this);
        if (outcome == a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new o_2(outcome);
    }
}
