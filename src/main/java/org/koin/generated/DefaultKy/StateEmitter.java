package org.koin.generated.DefaultKy;

import An.d_2;

import androidx.compose.runtime.Y_2;

import flow.h_2;

import kotlin.Unit;

public final class StateEmitter implements h_2 {
    public final Y_2 state;

    public StateEmitter(Y_2 state) {
        this.state = state;
    }

    @Override
    public final Object emit(Object obj, d_2 continuation) {
        this.state.setValue(obj);
        return Unit.INSTANCE;
    }
}
