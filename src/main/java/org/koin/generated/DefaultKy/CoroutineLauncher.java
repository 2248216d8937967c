/*
 * Suspend lambda of two arguments that resets stored sign-in state and then starts two background
 * jobs. invoke and create each make a fresh instance bound to the given continuation; invoke runs
 * it at once. invokeSuspend clears the app token and the log uid, and nulls the RAM auth state, in
 * that order and on the calling thread. It then launches ExperimentsLoadCoroutine on a default
 * scope and CookieClearingCoroutine on a main scope. It returns Unit without waiting for either
 * launched job.
 */
package org.koin.generated.DefaultKy;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;

public final class CoroutineLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppDependencies dependencies;

    public CoroutineLauncher(AppDependencies appDependencies, Continuation continuation) {
        super(2, continuation);
        this.dependencies = appDependencies;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CoroutineLauncher(this.dependencies, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // A new instance per call keeps each run tied to its own continuation rather than to this
        // one.
        return new CoroutineLauncher(this.dependencies, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine is resumed with a failure, it is rethrown here before any state is
        // cleared.
        ResultKt.throwOnFailure(obj);
        ((AppTokenStorage) this.dependencies.getAppTokenStorage().getLazyValue().getValue()).clearAppToken();
        ((LogUidStorage) this.dependencies.getAuthSharedPreferencesStorage().getLazyValue().getValue()).clearLogUid();
        ((AuthSession3) this.dependencies.getAuthRamStorage().getLazyValue().getValue()).state = null;
        AuthSession2 value = (AuthSession2) this.dependencies.getGeneralRamStorage().getLazyValue().getValue();
        // The launched job runs on its own; a failure in it goes to the scope's handler and does
        // not reach this lambda. The cast requires the scope holder to be a CoroutineScopesCore.
        BuildersKt.launch((CoroutineScope) ((CoroutineScopesCore) (CoroutineScopeHolder) value.getCoroutineScopes().getLazyValue().getValue()).defaultScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExperimentsLoadCoroutine(value));
        // Reaches the UrlProvider through the web view interactor's clear-auth-cookies use case
        // and its cookiesFeatures lazy.
        UrlProvider value2 = (UrlProvider) ((CookiesFeaturesHolder) ((AuthCookiesUseCases) this.dependencies.getWebViewInteractor().getLazyValue().getValue()).getClearAuthCookiesUseCase().getLazyValue().getValue()).cookiesFeatures.getLazyValue().getValue();
        // Runs on mainScope, so cookie clearing is dispatched to the main thread rather than to
        // the Default pool used just above.
        BuildersKt.launch((CoroutineScope) ((CoroutineScopesCore) (CoroutineScopeHolder) value2.getCoroutineScopes().getLazyValue().getValue()).mainScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CookieClearingCoroutine(value2));
        return Unit.INSTANCE;
    }
}
