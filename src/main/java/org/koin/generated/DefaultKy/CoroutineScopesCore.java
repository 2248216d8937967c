package org.koin.generated.DefaultKy;

import O6.o7_2;

import dispatch.DispatcherFactory;

import gp.C_2;
import gp.L_2;
import gp.w_2;
import gp.x_2;
import gp.z_2;

import lp.o_2;

import np.e_2;

import wn.h_2;

public final class CoroutineScopesCore implements CoroutineScopeHolder {
    public final String tag;
    public final h_2 mainScope = o7_2.c(new DispatcherFactory(this, 0));
    public final h_2 defaultScope = o7_2.c(new DispatcherFactory(this, 1));
    public final h_2 dispatcher = o7_2.c(new DispatcherFactory(this, 2));
    public final h_2 contextHolder;

    public CoroutineScopesCore() {
        this.tag = "CoroutineScopesCore";
        o7_2.c(new DispatcherFactory(this, 3));
        this.contextHolder = o7_2.c(new DispatcherFactory(this, 4));
    }

    public static final z_2 createCoroutineScope(CoroutineScopesCore coroutineScopesCore) {
        L_2 dispatchers = L_2.a;
        // Every scope builder adds the same contextHolder value, read through getValue(), so all
        // scopes built by one instance share that element.
        return C_2.b(o_2.a.plus(C_2.d()).plus((x_2) coroutineScopesCore.contextHolder.getValue()));
    }

    public static final z_2 createDefaultScope(CoroutineScopesCore coroutineScopesCore) {
        L_2 dispatchers = L_2.a;
        return C_2.b(e_2.b.plus(C_2.d()).plus((x_2) coroutineScopesCore.contextHolder.getValue()));
    }

    public static final z_2 createCommonScope(CoroutineScopesCore coroutineScopesCore) {
        return C_2.b(L_2.b.plus(C_2.d()).plus((x_2) coroutineScopesCore.contextHolder.getValue()));
    }

    /**
     * Each call makes a new LoggingExceptionHandler keyed by w_2.a and bound to this instance.
     */
    public static final x_2 createDispatcher(CoroutineScopesCore coroutineScopesCore) {
        w_2 key = w_2.a;
        return new LoggingExceptionHandler(key, coroutineScopesCore);
    }

    public static final z_2 createIoScope(CoroutineScopesCore coroutineScopesCore) {
        L_2 dispatchers = L_2.a;
        return C_2.b(e_2.b.I(1).plus(C_2.d()).plus((x_2) coroutineScopesCore.contextHolder.getValue()));
    }
}
