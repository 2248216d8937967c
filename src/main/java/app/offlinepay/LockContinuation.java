/*
 * Keeps a SyncErrorKind and the lock for OfflinePayTicketsSyncManager.trySilentBind across
 * suspensions. On resume it sets the top bit of label and calls trySilentBind again with two nulls
 * and itself.
 */
package app.offlinepay;

import Cn.c_2;

public final class LockContinuation extends c_2 {
    public SyncErrorKind errorKind;
    public g6.l lock;
    public final OfflinePayTicketsSyncManager manager;
    public Object result;
    public int label;

    public LockContinuation(OfflinePayTicketsSyncManager offlinePayTicketsSyncManager, c_2 continuation) {
        super(continuation);
        this.manager = offlinePayTicketsSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.trySilentBind(null, null, this);
    }
}
