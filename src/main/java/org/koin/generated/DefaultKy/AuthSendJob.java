/*
 * Coroutine body that stores an app token. When run, it wraps the token, the current time in
 * milliseconds and the auth type into an AuthSession, then saves it through the app-token storage
 * reached from the given StorageHolder. It never suspends, so one invokeSuspend call finishes it.
 */
package org.koin.generated.DefaultKy;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import java.util.Date;

import kotlin.Unit;

import sid.sdk.core.global.models.TypeAuthModel;

public final class AuthSendJob extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // Builds a fresh instance bound to the new continuation and carries over the same token,
        // type and holder, so each start gets its own state.
        return new AuthSendJob(this.token, this.typeAuthModel, this.this$0, continuation);
    }

    @Override // Kn.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope for the cast to succeed; create does not use
        // it otherwise.
        return ((AuthSendJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // Cn.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure, so nothing is saved in that case.
        ResultKt.throwOnFailure(obj);
        // The timestamp is taken when the body runs, not when the job is created.
        AuthSession session = new AuthSession(this.token, new Date().getTime(), this.typeAuthModel);
        ((AppTokenStorage) this.this$0.storageAppToken.getLazyClient().getValue()).saveAppToken(session);
        return Unit.INSTANCE;
    }
}
