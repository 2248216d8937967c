/*
 * Kotlin callback bound to a DefaultLocationSource. Kind 0 casts the argument to a Location for
 * notifyRadarLocation. Any other kind casts it to an Exception for reportRadarError. The handler's
 * result is returned.
 */
package ru.alneria.sdk.positioning;

import kotlin.jvm.functions.Function1;

import android.location.Location;

public final class LocationSourceHandler implements Function1 {
    public final int kind;
    public final DefaultLocationSource source;

    public LocationSourceHandler(DefaultLocationSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return DefaultLocationSource.notifyRadarLocation(source, (Location) obj);
            default:
                return DefaultLocationSource.reportRadarError(source, (Exception) obj);
        }
    }
}
