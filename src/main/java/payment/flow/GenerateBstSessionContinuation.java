/*
 * Resumption frame for QuickPayAuthManager.generateBstSession. It records the resumed value, flags
 * the label and calls generateBstSession with null arguments, a zero timeout and itself. A
 * completed result comes back wrapped in ResultBox.
 */
package payment.flow;

import app.error2.AuthType;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import payment.data.PaymentData;

import app.order2.QuickPayAuthManager;

import result.ResultBox;

public final class GenerateBstSessionContinuation extends ContinuationImpl {
    /**
     * Slots for the auth type, payment method, order id, token, timeout and extra values kept
     * between suspensions.
     */
    public AuthType authType;
    public Object extra;
    public Object input;
    public PaymentData method;
    public String orderId;
    public Object result;
    public final QuickPayAuthManager owner;
    public long timeout;
    public String token;
    public int label;

    public GenerateBstSessionContinuation(QuickPayAuthManager quickPayAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quickPayAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objGenerateBstSession = this.owner.generateBstSession(null, null, null, null, null, 0L, this);
        if (objGenerateBstSession == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objGenerateBstSession;
        }
        return new ResultBox(objGenerateBstSession);
    }
}
