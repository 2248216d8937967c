package org.koin.generated.DefaultKy;

import Cn.ContinuationImpl;

/**
 * Resumption state for CookieBidSyncer.saveBidFromCookie. On resume, it stores the result, sets
 * the sign bit of label, then re-enters that method with a null argument and itself.
 */
public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CookieBidSyncer bidSyncer;

    public ResultContinuation(CookieBidSyncer cookieBidSyncer, ContinuationImpl continuation) {
        super(continuation);
        this.bidSyncer = cookieBidSyncer;
    }

    @Override // Cn.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.bidSyncer.saveBidFromCookie(null, this);
    }
}
