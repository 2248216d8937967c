/*
 * Wraps a source object as a FunctionWithThrowable over a LocationManager: apply_2 casts its
 * argument and passes it with the source to one of two static helpers on the source's class, kind
 * 0 choosing one and any other kind the other.
 */
package app.location.callback;

import android.location.LocationManager;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.location.impl.r_2;

public final class LocationManagerFunction implements FunctionWithThrowable {
    public final int kind;
    public final r_2 source;

    public LocationManagerFunction(r_2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply_2(Object locationManager) {
        switch (kind) {
            case 0:
                return r_2.b(source, (LocationManager) locationManager);
            default:
                return r_2.a(source, (LocationManager) locationManager);
        }
    }
}
