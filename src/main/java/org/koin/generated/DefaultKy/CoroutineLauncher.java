package org.koin.generated.DefaultKy;

import An.d_2;

import Bn.a_2;

import Cn.j_2;

import Kn.n_2;

import O6.p7_2;

import gp.C_2;
import gp.z_2;

import kotlin.Unit;

public final class CoroutineLauncher extends j_2 implements n_2 {
    public final AppDependencies dependencies;

    public CoroutineLauncher(AppDependencies appDependencies, d_2 continuation) {
        super(2, continuation);
        this.dependencies = appDependencies;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new CoroutineLauncher(this.dependencies, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        z_2 coroutineScope = (z_2) obj;
        d_2 continuation = (d_2) obj2;
        // A fresh instance per call runs the body once with the captured dependencies; the scope
        // argument is not used.
        return new CoroutineLauncher(this.dependencies, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        p7_2.h(obj);
        ((AppTokenStorage) this.dependencies.appTokenStorage.lazyValue.getValue()).clearAppToken();
        ((LogUidStorage) this.dependencies.authSharedPreferencesStorage.lazyValue.getValue()).clearLogUid();
        ((AuthSession) this.dependencies.authRamStorage.lazyValue.getValue()).state = null;
        ExperimentsRepository value = (ExperimentsRepository) this.dependencies.generalRamStorage.lazyValue.getValue();
        // The experiments reload runs on the default scope; cookie clearing below runs on the main
        // scope.
        C_2.v((z_2) ((CoroutineScopesCore) (CoroutineScopeHolder) value.coroutineScopes.lazyValue.getValue()).defaultScope.getValue(), null, null, new ExperimentsLoadCoroutine(value, null), 3);
        UrlProvider value2 = (UrlProvider) ((ConfigHolder) ((WebViewInteractor) this.dependencies.webViewInteractor.lazyValue.getValue()).configHolder.lazyValue.getValue()).urlProvider.lazyValue.getValue();
        C_2.v((z_2) ((CoroutineScopesCore) (CoroutineScopeHolder) value2.coroutineScopes.lazyValue.getValue()).mainScope.getValue(), null, null, new CookieClearingCoroutine(value2, null), 3);
        return Unit.INSTANCE;
    }
}
