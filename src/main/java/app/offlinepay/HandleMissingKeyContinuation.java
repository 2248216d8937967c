/*
 * Keeps the lock, a second manager reference and the resumed result for
 * OfflinePayTicketsSyncManager.handleMissingKey. On resume it sets the top bit of label and calls
 * handleMissingKey again with null and itself.
 */
package app.offlinepay;

import Cn.c_2;

public final class HandleMissingKeyContinuation extends c_2 {
    public g6.l lock;
    public OfflinePayTicketsSyncManager savedManager;
    public Object result;
    public int label;
    public final OfflinePayTicketsSyncManager manager;

    public HandleMissingKeyContinuation(OfflinePayTicketsSyncManager offlinePayTicketsSyncManager, c_2 continuation) {
        super(continuation);
        this.manager = offlinePayTicketsSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.handleMissingKey(null, this);
    }
}
