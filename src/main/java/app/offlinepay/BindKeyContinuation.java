/*
 * Keeps two objects, a long and two ints for OfflineTicketsManager.bindKey across suspensions. On
 * resume it stores the result, sets the top bit of label, and calls bindKey again with two nulls
 * and itself.
 */
package app.offlinepay;

import Cn.c_2;

public final class BindKeyContinuation extends c_2 {
    public final OfflineTicketsManager manager;
    public int label;
    public Object result;
    public Object savedFirst;
    public Object savedSecond;
    public long savedLong;
    public int savedInt;
    public int savedSecondInt;

    public BindKeyContinuation(OfflineTicketsManager offlineTicketsManager, c_2 continuation) {
        super(continuation);
        this.manager = offlineTicketsManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.bindKey(null, null, this);
    }
}
