/*
 * Turns media load notifications into event objects and delivers each to every registered
 * listener. Each dispatch method packs its arguments into a Z2.g_2, converting the two long times
 * through K_2.Z. It then wraps that value with this dispatcher in an event object and calls
 * dispatchEvent. dispatchEvent walks the listener holders and, for each one, pairs the event with
 * the holder's listener in a y_2 and passes it, together with the holder's a field, to K_2.Q. The
 * Default variants fill the omitted arguments with fixed values: -1, null, 0, null and
 * -9223372036854775807L for both times.
 */
package drm;

import I2.K_2;

import L.W_2;

import Y2.y_2;

import app.integration.B_2;
import app.integration.D_2;
import app.integration.E_2;
import app.integration.F_2;
import app.integration.G_2;
import app.integration.t_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaSourceEventDispatcher {

    public final int windowIndex;
    public final B_2 mediaPeriodId;
    /**
     * CopyOnWriteArrayList iterators read a snapshot, so listeners added or removed during a
     * dispatch neither throw ConcurrentModificationException nor change the running loop.
     */
    public final CopyOnWriteArrayList listeners;

    public MediaSourceEventDispatcher(CopyOnWriteArrayList copyOnWriteArrayList, int i, B_2 periodId) {
        this.listeners = copyOnWriteArrayList;
        this.windowIndex = i;
        this.mediaPeriodId = periodId;
    }

    public void dispatchEvent(I2.g_2 event) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            G_2 listenerHolder = (G_2) it.next();
            Object listener = listenerHolder.b;
            y_2 dispatchRunnable = new y_2(6, event, listener);
            K_2.Q(listenerHolder.a, dispatchRunnable);
        }
    }

    public void dispatchMediaLoad(int i, androidx.media3.common.b_2 format, int i2, Object obj, long j) {
        // Unlike the other dispatchers, the first argument is fixed at 1 and the second time at
        // -9223372036854775807L instead of coming from the caller.
        Z2.g_2 mediaLoadData = new Z2.g_2(1, i, format, i2, obj, K_2.Z(j), -9223372036854775807L);
        E.g_2 event = new E.g_2(23, this, mediaLoadData);
        dispatchEvent(event);
    }

    public void dispatchLoadCompleted(t_2 loadInfo, int i, int i2, androidx.media3.common.b_2 format, int i3, Object obj, long j, long j2) {
        Z2.g_2 mediaLoadData = new Z2.g_2(i, i2, format, i3, obj, K_2.Z(j), K_2.Z(j2));
        // Completed and started loads share E_2 and differ only in its last argument: 1 here and 0
        // in dispatchLoadStarted.
        E_2 loadEvent = new E_2(this, loadInfo, mediaLoadData, 1);
        dispatchEvent(loadEvent);
    }

    public void dispatchLoadStartedDefault(t_2 loadInfo, int i) {
        dispatchLoadStarted(loadInfo, i, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
    }

    public void dispatchLoadStarted(t_2 loadInfo, int i, int i2, androidx.media3.common.b_2 format, int i3, Object obj, long j, long j2) {
        Z2.g_2 mediaLoadData = new Z2.g_2(i, i2, format, i3, obj, K_2.Z(j), K_2.Z(j2));
        E_2 loadEvent = new E_2(this, loadInfo, mediaLoadData, 0);
        dispatchEvent(loadEvent);
    }

    public void dispatchLoadError(t_2 loadInfo, int i, int i2, androidx.media3.common.b_2 format, int i3, Object obj, long j, long j2, IOException iOException, boolean z) {
        Z2.g_2 mediaLoadData = new Z2.g_2(i, i2, format, i3, obj, K_2.Z(j), K_2.Z(j2));
        F_2 loadErrorEvent = new F_2(this, loadInfo, mediaLoadData, iOException, z);
        dispatchEvent(loadErrorEvent);
    }

    public void dispatchLoadErrorDefault(t_2 loadInfo, int i, IOException iOException, boolean z) {
        dispatchLoadError(loadInfo, i, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, iOException, z);
    }

    public void dispatchUpstreamDiscarded(t_2 loadInfo, int i, int i2, androidx.media3.common.b_2 format, int i3, Object obj, long j, long j2, int i4) {
        Z2.g_2 mediaLoadData = new Z2.g_2(i, i2, format, i3, obj, K_2.Z(j), K_2.Z(j2));
        D_2 upstreamDiscardedEvent = new D_2(this, loadInfo, mediaLoadData, i4);
        dispatchEvent(upstreamDiscardedEvent);
    }

    public void dispatchDownstreamFormatChanged(int i, long j, long j2) {
        Z2.g_2 mediaLoadData = new Z2.g_2(1, i, null, 3, null, K_2.Z(j), K_2.Z(j2));
        B_2 periodId = this.mediaPeriodId;
        // Throws NullPointerException when the dispatcher was built without a period id, before
        // any listener is reached.
        periodId.getClass();
        W_2 event = new W_2(this, periodId, mediaLoadData, 7);
        dispatchEvent(event);
    }
}
