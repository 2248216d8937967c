/*
 * HashSet whose only constructor forwards an initial capacity to HashSet.
 */
package app.settings.fields;

import java.util.HashSet;

public final class CapacityHashSet extends HashSet {
    public CapacityHashSet(int capacity) {
        super(capacity);
    }
}
