/*
 * Adapts a Function0 so that calling it runs the wrapped action, discards that action's result and
 * always returns Unit.
 */
package org.koin.generated.DefaultKy;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ActionWrapper implements Function0 {
    public final Function0 action;

    public ActionWrapper(Function0 function0) {
        this.action = function0;
    }

    @Override // Function0
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
