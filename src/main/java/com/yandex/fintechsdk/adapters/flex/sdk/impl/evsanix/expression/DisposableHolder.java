package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.expression;

import com.yandex.div.core.Disposable;

import app.expr.Disposer;

/**
 * Only keeps the Disposable reference; this class never disposes it itself.
 */
public final class DisposableHolder implements Disposer {

    public final Disposable disposable;

    public DisposableHolder(Disposable disposable) {
        this.disposable = disposable;
    }
}
