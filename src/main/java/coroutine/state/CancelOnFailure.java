/*
 * Callback that cancels its HttpCall when invoked with a Throwable and then returns Unit. Both
 * kind branches do exactly the same thing.
 */
package coroutine.state;

import http.HttpCall;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelOnFailure implements Function1 {
    public final int kind;
    public final HttpCall owner;

    public CancelOnFailure(HttpCall httpCall, int i) {
        this.kind = i;
        this.owner = httpCall;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        HttpCall httpCall = this.owner;
        switch (i) {
            case 0:
                // The argument must be a Throwable or null. Anything else throws
                // ClassCastException before cancel runs.
                Throwable th = (Throwable) obj;
                // Errors from cancel are swallowed, so the callback returns Unit once the cast
                // succeeds.
                try {
                    httpCall.cancel();
                } catch (Throwable unused) {
                }
                return Unit.INSTANCE;
            default:
                Throwable th2 = (Throwable) obj;
                try {
                    httpCall.cancel();
                } catch (Throwable unused2) {
                }
                return Unit.INSTANCE;
        }
    }
}
