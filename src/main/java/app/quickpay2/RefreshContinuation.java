/*
 * Resumption object for QuickPayDelegate.refresh. On resume it saves the result, sets label's sign
 * bit and returns refresh's value directly, without wrapping it in o_2.
 */
package app.quickpay2;

import Cn.c_2;

public final class RefreshContinuation extends c_2 {

    public Object result;

    public int label;

    public final QuickPayDelegate delegate;

    public RefreshContinuation(QuickPayDelegate quickPayDelegate, c_2 continuation) {
        super(continuation);
        this.delegate = quickPayDelegate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.refresh(this);
    }
}
