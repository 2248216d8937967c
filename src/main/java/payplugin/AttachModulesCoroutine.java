package payplugin;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import androidx.fragment.app.N_2;

import app.util.ResultUtils;

import java.util.Iterator;

import kotlin.Unit;

import xn.o_2;

/**
 * Attaches the captured activity to every module held in ModuleRegistry.modules.
 */
public final class AttachModulesCoroutine extends SuspendLambda implements Function2 {
    public final /* synthetic */ N_2 $activity;

    public AttachModulesCoroutine(N_2 activity, Continuation continuation) {
        super(2, continuation);
        this.$activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new AttachModulesCoroutine(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AttachModulesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown here, before any module is touched.
        ResultUtils.throwIfFailed(obj);
        Iterator it = o_2.o0(ModuleRegistry.modules.values()).iterator();
        // There is no per-module guard, so an exception from one attachActivity stops the
        // remaining modules from being attached.
        while (it.hasNext()) {
            ((YPayPluginModule) it.next()).attachActivity(this.$activity);
        }
        return Unit.INSTANCE;
    }
}
