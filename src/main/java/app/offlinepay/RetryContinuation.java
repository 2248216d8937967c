/*
 * Keeps a RefreshOutcome and the lock for OfflinePayTicketsSyncManager.refreshTickets across
 * suspensions. On resume it sets the top bit of label and calls refreshTickets again with null,
 * null, false and itself.
 */
package app.offlinepay;

import Cn.c_2;

public final class RetryContinuation extends c_2 {
    public RefreshOutcome outcome;
    public g6.l lock;
    public final OfflinePayTicketsSyncManager manager;
    public Object result;
    public int label;

    public RetryContinuation(OfflinePayTicketsSyncManager offlinePayTicketsSyncManager, c_2 continuation) {
        super(continuation);
        this.manager = offlinePayTicketsSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.refreshTickets(null, null, false, this);
    }
}
