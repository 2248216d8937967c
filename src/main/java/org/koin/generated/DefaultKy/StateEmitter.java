/*
 * Flow collector that writes each emitted value into a Compose MutableState, so the state holds
 * the latest value. emit never suspends and returns Unit.
 */
package org.koin.generated.DefaultKy;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

public final class StateEmitter implements FlowCollector {
    public final MutableState state;

    public StateEmitter(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Each emission overwrites the previous value; nothing is queued.
        this.state.setValue(obj);
        return Unit.INSTANCE;
    }
}
