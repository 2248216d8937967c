/*
 * A no-argument callback with four untyped slots whose meaning depends on kind. With kind 0, the
 * slots are a MapiClientImpl, a MapiRequest, a MapiResponseHandler and an HttpEventListener, and
 * invoke returns the client's static request lambda result. With any other kind, the slots are a
 * start Float, an AnimationTarget, an end Float and an AnimationScope; invoke restarts the
 * target's animation only when its range changed, and returns Unit.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.network.mapi;

import androidx.compose.runtime.J0_2;

import animation.AnimationScope;
import animation.AnimationTarget;
import animation.AnimationJob;
import animation.Easings;

import app.http.events.HttpEventListener;

import responses.MapiResponseHandler;

import network.mapi.model.MapiRequest;

import kotlin.Unit;

import functions.Function0;

public final class MapiCallback implements Function0 {

    // Selects which lambda body runs.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MapiCallback(Object object, Object object2, Object object3, Object object4, int i) {
        this.kind = i;
        this.first = object;
        this.second = object2;
        this.third = object3;
        this.fourth = object4;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MapiClientImpl.mapiRequestLambda((MapiClientImpl) this.first, (MapiRequest) this.second, (MapiResponseHandler) this.third, (HttpEventListener) this.fourth);
            default:
                AnimationTarget animationTarget = (AnimationTarget) this.second;
                // If the target already runs from 0 to 1, a call with 0 and 1 does nothing. A call
                // with 0 and 0.5 replaces the job. A null stored value always counts as changed,
                // because Float.equals(null) is false.
                if (!((Float) this.first).equals(animationTarget.startValue) || !((Float) this.third).equals(animationTarget.endValue)) {
                    animationTarget.startValue = (Float) this.first;
                    animationTarget.endValue = (Float) this.third;
                    // A fresh job uses the default easing over the new range, replacing any
                    // previous job reference on the target.
                    animationTarget.job = new AnimationJob((AnimationScope) this.fourth, Easings.DEFAULT, (Float) this.first, (Float) this.third, null);
                    ((J0_2) animationTarget.holder.state).setValue(Boolean.TRUE);
                    // The holder state is set to true and these flags are updated together, so the
                    // target reads as running, not idle, right after a restart.
                    animationTarget.idle = false;
                    animationTarget.active = true;
                }
                return Unit.INSTANCE;
        }
    }
}
