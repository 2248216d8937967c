package org.koin.generated.DefaultKy;

import An.Continuation;

import Bn.CoroutineSingletons;

import Cn.SuspendLambda;

import Kn.Function2;

import O6.ResultUtils;

import gp.CoroutineScope;

import java.util.Date;

import kotlin.Unit;

import sid.sdk.core.global.models.TypeAuthModel;

/**
 * Coroutine body that saves token and typeAuthModel as an AuthSession through the app-token data
 * source.
 */
public final class AuthSendJob extends SuspendLambda implements Function2 {
    public final String token;
    public final TypeAuthModel typeAuthModel;
    public final StorageHolder this$0;

    public AuthSendJob(String token, TypeAuthModel typeAuthModel, StorageHolder storageHolder, Continuation continuation) {
        super(2, continuation);
        this.token = token;
        this.typeAuthModel = typeAuthModel;
        this.this$0 = storageHolder;
    }

    @Override // Cn.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new AuthSendJob(this.token, this.typeAuthModel, this.this$0, continuation);
    }

    @Override // Kn.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new copy bound to the given continuation, so one instance can run
        // more than once.
        return ((AuthSendJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // Cn.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume throws here. The body never suspends, so this is its only result check.
        ResultUtils.throwOnFailure(obj);
        // The time is taken when the job runs, not when it was created.
        AuthSession session = new AuthSession(this.token, new Date().getTime(), this.typeAuthModel);
        ((IAppTokenDataSource) this.this$0.dataSources.storageAppToken.getValue()).saveAppToken(session);
        return Unit.INSTANCE;
    }
}
