/*
 * Resumption object for ApiRequestHandler.handle. On resume it saves the incoming result, sets the
 * sign bit of label and calls handle again with itself. COROUTINE_SUSPENDED is returned unchanged,
 * and any other outcome is wrapped in a new o_2.
 */
package app.api;

import Cn.c_2;

import wn.o_2;

import Bn.a_2;

public final class RetryContinuation extends c_2 {

    public Object result;

    public int label;

    public final ApiRequestHandler handler;

    public RetryContinuation(ApiRequestHandler apiRequestHandler, c_2 continuation) {
        super(continuation);
        this.handler = apiRequestHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.handler.handle(null, this);
        if (outcome == a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new o_2(outcome);
    }
}
