/*
 * Resumption frame for QuickPayAuthManager.registerQuickPayDevice. It records the resumed value
 * and flags the label, then re-enters registerQuickPayDevice with null arguments, a zero timeout
 * and itself.
 */
package payment.flow;

import java.io.Serializable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.order2.QuickPayAuthManager;

import result.ResultBox;

import token.TokenInfo;

public final class RegisterQuickPayDeviceContinuation extends ContinuationImpl {
    /**
     * Token info kept for registerQuickPayDevice across a suspension.
     */
    public TokenInfo source;
    public Object result;
    public final QuickPayAuthManager owner;
    public int label;

    public RegisterQuickPayDeviceContinuation(QuickPayAuthManager quickPayAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quickPayAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable serializableRegisterQuickPayDevice = this.owner.registerQuickPayDevice(null, null, null, 0L, this);
        if (serializableRegisterQuickPayDevice == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return serializableRegisterQuickPayDevice;
        }
        // The Serializable result is wrapped in ResultBox unless it is the suspended marker.
        return new ResultBox(serializableRegisterQuickPayDevice);
    }
}
