/*
 * Runnable that holds one delivery step and chooses its static handler by kind. Kinds 0 and 1
 * deliver target as a value to a mutable connection, kind 2 invokes a connection callback, kind 3
 * delivers an error, and any other kind delivers a ready result. The last two cast target to
 * Function1.
 */
package ru.alneria.sdk;

import kotlin.jvm.functions.Function1;

public final class CompletionAction implements Runnable {
    public final AutoCloseable argument;
    public final int kind;
    public final Object target;

    public CompletionAction(AutoCloseable argument, Object target, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The argument is cast to the class of the chosen case, so it must match the kind it was
        // built with.
        switch (kind) {
            case 0:
                MutableConnection.deliverValue((MutableConnection) this.argument, this.target);
                return;
            case 1:
                MutableStatefulConnection.deliverValue((MutableStatefulConnection) this.argument, this.target);
                return;
            case 2:
                ConnectionImpl.invokeCallback((ConnectionImpl) this.argument, this.target);
                return;
            case 3:
                ErrorFuture.deliverError((ErrorFuture) this.argument, (Function1) this.target);
                return;
            default:
                ReadyFuture.deliverResult((ReadyFuture) this.argument, (Function1) this.target);
                return;
        }
    }
}
