/*
 * Keeps a flag, an activity, the lock and a long for
 * OfflinePayTicketsSyncManager.issueTicketsAndReport. On resume it sets the top bit of label and
 * calls that method again with null, null, false and itself.
 */
package app.offlinepay;

import Cn.c_2;

import androidx.fragment.app.N_2;

public final class RefreshContinuation extends c_2 {
    public boolean savedFlag;
    public N_2 activity;
    public g6.l lock;
    public final OfflinePayTicketsSyncManager manager;
    public Object result;
    public long savedLong;
    public int label;

    public RefreshContinuation(OfflinePayTicketsSyncManager offlinePayTicketsSyncManager, c_2 continuation) {
        super(continuation);
        this.manager = offlinePayTicketsSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.issueTicketsAndReport(null, null, false, this);
    }
}
