package sber;

import kotlin.jvm.functions.Function0;

/** Runs a bound action on the calling thread. */
public final class ActionRunner implements Runnable {
    public ActionRunner(int kind, Function0<?> action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        // Every kind runs the action on the calling thread.
        switch (kind) {
            case 0:
                action.invoke();
                break;
            default:
                action.invoke();
                break;
        }
    }

    public final int kind;
    public final Function0<?> action;
}
