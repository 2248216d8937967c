/*
 * Resumption frame for QuickPayAuthManager.generateByKeyType. It records the resumed value and
 * sets the label's sign bit, re-enters generateByKeyType with null arguments and itself, and wraps
 * a completed result in ResultBox.
 */
package payment.flow;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.order2.QuickPayAuthManager;

import result.ResultBox;

public final class GenerateByKeyTypeContinuation extends ContinuationImpl {
    public Object result;
    public final QuickPayAuthManager owner;
    public int label;

    public GenerateByKeyTypeContinuation(QuickPayAuthManager quickPayAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quickPayAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objGenerateByKeyType = this.owner.generateByKeyType(null, null, null, null, this);
        if (objGenerateByKeyType == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objGenerateByKeyType;
        }
        return new ResultBox(objGenerateByKeyType);
    }
}
