/*
 * Holds the resume value and a label for calls to TokenRequestKt.awaitToken. invokeSuspend stores
 * the incoming value and sets the top bit of label, keeping its lower bits. It then calls
 * awaitToken again with two zero longs, four nulls and itself.
 */
package app.network.coroutine;

import An.d_2;

import Kn.k_2;

import requests.TokenRequestKt;

public final class TokenContinuation extends Cn.c_2 {
    public k_2 block;
    public Kn.a_2 session;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TokenRequestKt.awaitToken(0L, 0L, null, null, null, null, this);
    }

    public TokenContinuation(d_2 continuation) {
        super(continuation);
    }
}
