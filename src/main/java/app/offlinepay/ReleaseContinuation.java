/*
 * Keeps the lock and the resumed result for OfflinePayTicketsSyncManager.syncSilently. On resume
 * it sets the top bit of label and calls syncSilently again with null and itself.
 */
package app.offlinepay;

import Cn.c_2;

public final class ReleaseContinuation extends c_2 {
    public g6.l lock;
    public final OfflinePayTicketsSyncManager manager;
    public Object result;
    public int label;

    public ReleaseContinuation(OfflinePayTicketsSyncManager offlinePayTicketsSyncManager, c_2 continuation) {
        super(continuation);
        this.manager = offlinePayTicketsSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.syncSilently(null, this);
    }
}
