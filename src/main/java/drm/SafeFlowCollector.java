/*
 * Holds one object, state, and implements collect by emitting that object to the given collector
 * once.
 */
package drm;

import Ao.o_2;

import F2.z_2;

import O6.h5_2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import kotlin.Unit;

/** A flow that emits its held value once. */
public final class SafeFlowCollector implements jp.g_2 {
    public SafeFlowCollector(Object state) {
        this.state = state;
    }

    /**
     * Every mode stores a fresh Object as state; mode 2 also builds a Handler on the main looper
     * with g6.i_2(this, 3) as its callback, without keeping a reference to it.
     */
    public SafeFlowCollector(int mode) {
        switch (mode) {
            case 2:
                this.state = new Object();
                new Handler(Looper.getMainLooper(), new g6.i_2(this, 3));
                break;
            case 3:
                this.state = new Object();
                break;
            default:
                this.state = new Object();
                break;
        }
    }

    @Override
    public Object collect(jp.h_2 flowCollector, An.d_2 continuation) {
        Object emit = flowCollector.emit(state, continuation);
        Bn.a_2 coroutineSingletons = Bn.a_2.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        // Returns COROUTINE_SUSPENDED when emit suspended, so the caller resumes later; otherwise
        // collection is finished and Unit is returned.
        if (emit == coroutineSingletons) {
            return emit;
        }
        return unit;
    }

    public DrmSessionManager resolveDrmSessionManager(z_2 item) {
        // Throws NullPointerException if item.b is null; otherwise the result is always the shared
        // NO_OP manager.
        item.b.getClass();
        item.b.getClass();
        return DrmSessionManager.NO_OP;
    }

    public static DrmSessionManagerBase createDrmSession(h5_2 source) {
        new o_2(17);
        source.getClass();
        new HashMap<>();
        throw null;
    }

    public static SafeFlowCollector instance;
    public final Object state;
}
