/*
 * Coroutine body that hands one FragmentActivity to every module in ModuleRegistry.modules by
 * calling attachActivity on each. create copies the captured activity into a new instance, and
 * invoke builds that instance and runs it at once with Unit. The body never suspends and returns
 * Unit when done.
 */
package payplugin;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import androidx.fragment.app.FragmentActivity;

import kotlin.ResultKt;

import java.util.Iterator;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class AttachModulesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ FragmentActivity $activity;

    public AttachModulesCoroutine(FragmentActivity activity, Continuation continuation) {
        super(2, continuation);
        this.$activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AttachModulesCoroutine(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AttachModulesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any module is touched.
        ResultKt.throwOnFailure(obj);
        // Iterates a copied list rather than the live map values, so a change to the map during
        // attachActivity cannot break the loop.
        Iterator it = CollectionsKt.toList(ModuleRegistry.modules.values()).iterator();
        while (it.hasNext()) {
            ((YPayPluginModule) it.next()).attachActivity(this.$activity);
        }
        return Unit.INSTANCE;
    }
}
