/*
 * Flow collector that casts each emitted value to AuthEvents, passes it to the stored callback,
 * then returns Unit at once without suspending.
 */
package org.koin.generated.DefaultKy;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

import sid.sdk.core.auth.utils.events.AuthEvents;

public final class AuthEventCollector implements FlowCollector {
    public final Function1 onEvent;

    public AuthEventCollector(Function1 function1) {
        this.onEvent = function1;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // A value of any other type fails here with ClassCastException before the callback runs.
        this.onEvent.invoke((AuthEvents) obj);
        return Unit.INSTANCE;
    }
}
