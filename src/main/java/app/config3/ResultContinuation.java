/*
 * Continuation that re-enters ConfigRepository.loadConfig when resumed, then returns either the
 * suspension marker or the finished value wrapped as a kotlin Result. invokeSuspend stores the
 * resumed value in result, flags label, and calls loadConfig with this same object, so loadConfig
 * and this class share result and label.
 */
package app.config3;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public final /* synthetic */ ConfigRepository this$0;
    public int label;

    public ResultContinuation(ConfigRepository configRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit while keeping the low bits; for example, label 1 becomes
        // Integer.MIN_VALUE | 1.
        this.label |= Integer.MIN_VALUE;
        Object loaded = this.this$0.loadConfig(this);
        // The suspension marker is passed through unboxed so the caller still sees that loadConfig
        // suspended.
        return loaded == CoroutineSingletons.COROUTINE_SUSPENDED ? loaded : boxResult(loaded);
    }

    private static Object boxResult(Object value) {
        try {
            // Calls Result's static box-impl through reflection; any reflection failure is
            // rethrown as IllegalStateException.
            return Result.class.getDeclaredMethod("box-impl", Object.class).invoke(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
