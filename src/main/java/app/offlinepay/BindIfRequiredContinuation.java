/*
 * Keeps the lock, a saved value and the resumed result for
 * OfflinePayTicketsSyncManager.bindIfRequired across suspensions. On resume it stores the result,
 * sets the top bit of label, and calls bindIfRequired again with null and itself.
 */
package app.offlinepay;

import Cn.c_2;

public final class BindIfRequiredContinuation extends c_2 {
    public g6.l lock;
    public Object savedValue;
    public Object result;
    public int label;
    public final OfflinePayTicketsSyncManager manager;

    public BindIfRequiredContinuation(OfflinePayTicketsSyncManager offlinePayTicketsSyncManager, c_2 continuation) {
        super(continuation);
        this.manager = offlinePayTicketsSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.bindIfRequired(null, this);
    }
}
