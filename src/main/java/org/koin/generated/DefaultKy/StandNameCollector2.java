/*
 * Three-argument coroutine body that ignores its first two arguments. When run, it calls
 * loadConfig on the owning ConfigManager once and completes without suspending.
 */
package org.koin.generated.DefaultKy;

import An.Continuation;

import Bn.CoroutineSingletons;

import Cn.SuspendLambda;

import Kn.Function3;

import O6.ResultUtils;

import kotlin.Unit;

public final class StandNameCollector2 extends SuspendLambda implements Function3 {
    public final ConfigManager owner;

    public StandNameCollector2(ConfigManager configManager, Continuation continuation) {
        super(3, continuation);
        this.owner = configManager;
    }

    @Override // Kn.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Each invoke builds a new instance with the given continuation and runs its body
        // immediately.
        return new StandNameCollector2(this.owner, (Continuation) obj3).invokeSuspend(Unit.INSTANCE);
    }

    @Override // Cn.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so loadConfig is skipped.
        ResultUtils.throwOnFailure(obj);
        this.owner.loadConfig();
        return Unit.INSTANCE;
    }
}
