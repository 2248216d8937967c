/*
 * Resumption frame for QuickPayAuthManager.bindBiometricKey. It records the resumed value and
 * marks the label as resuming, then re-enters bindBiometricKey with itself.
 */
package payment.flow;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.order2.QuickPayAuthManager;

import result.ResultBox;

public final class BindBiometricKeyContinuation extends ContinuationImpl {
    public Object input;
    public Object result;
    public final QuickPayAuthManager owner;
    public int label;

    public BindBiometricKeyContinuation(QuickPayAuthManager quickPayAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quickPayAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objBindBiometricKey = this.owner.bindBiometricKey(this);
        if (objBindBiometricKey == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objBindBiometricKey;
        }
        // A completed result is wrapped in ResultBox, while the suspended marker passes through
        // untouched.
        return new ResultBox(objBindBiometricKey);
    }
}
