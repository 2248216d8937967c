/*
 * Exposes four fixed field names as a read-only set built once, when the class initializes.
 */
package app.settings.fields;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class GeoFieldNames {

    static {
        CapacityHashSet capacityHashSet = new CapacityHashSet(16);
        capacityHashSet.add("ser_country");
        capacityHashSet.add("reg_country");
        capacityHashSet.add("issue_country");
        capacityHashSet.add("geo_ip");
        // Immutable parameters
        keys = Collections.unmodifiableSet(capacityHashSet);
    }

    /**
     * Названия полей со страной и геолокацией по IP
     */
    public static final Set keys;
}
