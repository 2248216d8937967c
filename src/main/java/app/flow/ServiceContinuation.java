/*
 * Resumption object with no extra state. On resume it saves the result, sets label's sign bit and
 * calls S7_2.a(null, this), returning a suspension marker as is and anything else wrapped in o_2.
 */
package app.flow;

import An.d_2;

import Bn.a_2;

import Cn.c_2;

import O6.S7_2;

import wn.o_2;

public final class ServiceContinuation extends c_2 {

    public Object result;

    public int label;

    public ServiceContinuation(d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object run = S7_2.a(null, this);
        if (run == a_2.COROUTINE_SUSPENDED) {
            return run;
        }
        return new o_2(run);
    }
}
