/*
 * Continuation object for CookieBidSyncer.syncAbFromCookies, holding its label, its last result
 * and two saved values between suspensions.
 */
package org.koin.generated.DefaultKy;

import Cn.c_2;

public final class SyncAbContinuation extends c_2 {
    public int label;
    public Object first;
    public Object result;
    public Object second;
    public final CookieBidSyncer syncer;

    public SyncAbContinuation(CookieBidSyncer cookieBidSyncer, c_2 continuation) {
        super(continuation);
        this.syncer = cookieBidSyncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, then calls syncAbFromCookies again with null arguments and
        // this object, so the call gets the stored label, result and saved fields.
        this.label |= Integer.MIN_VALUE;
        return CookieBidSyncer.syncAbFromCookies(this.syncer, null, null, this);
    }
}
