/*
 * Coroutine body that tears down the plugin host and the module registry, then replies on a
 * Flutter MethodChannel result. create and invoke make a fresh instance that carries the same
 * result and run it with Unit. The result gets exactly one reply: success(null) or a CLEAR_FAILED
 * error.
 */
package payplugin;

import kotlin.coroutines.Continuation;

import io.flutter.plugin.common.MethodChannel;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

import plugins.host.PluginHost;

public final class ClearCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodChannel.Result $result;

    public ClearCoroutine(MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.$result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearCoroutine(this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // The host is destroyed first; if this throws, ModuleRegistry.destroy is skipped and
            // the error is reported.
            PluginHost.INSTANCE.destroy();
            ModuleRegistry.destroy();
            this.$result.success(null);
        } catch (CancellationException e) {
            // Cancellation is rethrown so it stops the coroutine instead of being reported as
            // CLEAR_FAILED.
            throw e;
        } catch (Exception e) {
            // Any other exception becomes a CLEAR_FAILED error carrying the exception message,
            // with no details object.
            this.$result.error("CLEAR_FAILED", e.getMessage(), null);
        }
        return Unit.INSTANCE;
    }
}
