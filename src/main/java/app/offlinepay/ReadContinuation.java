/*
 * Continuation for OfflineTicketsManager.reportPoolState. On resume it stores the result, sets the
 * top bit of label, and calls reportPoolState again with itself.
 */
package app.offlinepay;

import Cn.c_2;

public final class ReadContinuation extends c_2 {
    public Object result;
    public final OfflineTicketsManager manager;
    public int label;

    public ReadContinuation(OfflineTicketsManager offlineTicketsManager, c_2 continuation) {
        super(continuation);
        this.manager = offlineTicketsManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.reportPoolState(this);
    }
}
