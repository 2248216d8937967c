/*
 * Runnable that passes a FutureImpl and a callback to one of two static FutureImpl methods. Kind 0
 * calls notifyCallback and any other value calls invokeCallback.
 */
package ru.alneria.sdk;

import kotlin.jvm.functions.Function1;

public final class CompletionRunnable implements Runnable {
    public final FutureImpl future;
    public final Function1 callback;
    public final int kind;

    public CompletionRunnable(FutureImpl future, Function1 callback, int kind) {
        this.kind = kind;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // kind is final, so each instance takes the same branch on every run.
        switch (kind) {
            case 0:
                FutureImpl.notifyCallback(future, callback);
                break;
            default:
                FutureImpl.invokeCallback(future, callback);
                break;
        }
    }
}
