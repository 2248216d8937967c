/*
 * Continuation for the static OfflinePayTicketsSyncManager.loadRemoteConfigVersion. On resume it
 * stores the result, sets the top bit of label, and re-enters that method with the manager and
 * itself.
 */
package app.offlinepay;

import Cn.c_2;

public final class StartContinuation extends c_2 {
    public final OfflinePayTicketsSyncManager manager;
    public Object result;
    public int label;

    public StartContinuation(OfflinePayTicketsSyncManager offlinePayTicketsSyncManager, c_2 continuation) {
        super(continuation);
        this.manager = offlinePayTicketsSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return OfflinePayTicketsSyncManager.loadRemoteConfigVersion(this.manager, this);
    }
}
