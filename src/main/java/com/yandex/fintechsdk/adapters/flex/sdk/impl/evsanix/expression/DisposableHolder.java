package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.expression;

import com.yandex.div.core.Disposable;

import app.expr.Disposer;

/**
 * A DivKit subscription as the app's Disposer: disposing it closes the subscription.
 */
public final class DisposableHolder implements Disposer {

    public final Disposable disposable;

    public DisposableHolder(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void dispose() {
        disposable.close();
    }
}
