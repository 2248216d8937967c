/*
 * Keeps the lock and the resumed result for OfflinePayTicketsSyncManager.checkMissingKey. On
 * resume it sets the top bit of label and calls checkMissingKey again with null and itself.
 */
package app.offlinepay;

import Cn.c_2;

public final class CheckMissingKeyContinuation extends c_2 {
    public g6.l lock;
    public Object result;
    public int label;
    public final OfflinePayTicketsSyncManager manager;

    public CheckMissingKeyContinuation(OfflinePayTicketsSyncManager offlinePayTicketsSyncManager, c_2 continuation) {
        super(continuation);
        this.manager = offlinePayTicketsSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.checkMissingKey(null, this);
    }
}
