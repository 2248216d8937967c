/*
 * Searches the sorted ArrayList in indexHolder.second and returns a list index, not a stored
 * value. Both branches share one loop shape and differ only in which neighbour they check to
 * settle among equal entries.
 */
package app.sticky;

import functions.Function1;

import app.wrapper2.TaggedHolder;

import app.util.CollectionUtils;

import java.util.ArrayList;

public final class StickyIndexSearch implements Function1 {
    public final int kind;
    public final TaggedHolder indexHolder;

    public StickyIndexSearch(TaggedHolder indexHolder, int kind) {
        this.kind = kind;
        this.indexHolder = indexHolder;
    }

    // Binary search over the sorted positions: kind 0 finds the first entry not below the value,
    // any other kind the last entry not above it; -1 when there is none.
    @Override
    public final Object invoke(Object obj) {
        int value = ((Integer) obj).intValue();
        switch (this.kind) {
            case 0: {
                ArrayList positions = (ArrayList) this.indexHolder.second;
                int high = CollectionUtils.lastIndex(positions);
                int low = 0;
                while (low <= high) {
                    // The unsigned shift halves low + high without going negative if the sum
                    // overflows.
                    int mid = (low + high) >>> 1;
                    if (((Number) positions.get(mid)).intValue() < value) {
                        low = mid + 1;
                    } else if (mid > 0 && ((Number) positions.get(mid - 1)).intValue() >= value) {
                        high = mid - 1;
                    } else {
                        return mid;
                    }
                }
                return -1;
            }
            default: {
                ArrayList positions = (ArrayList) this.indexHolder.second;
                int high = CollectionUtils.lastIndex(positions);
                int low = 0;
                while (low <= high) {
                    int mid = (low + high) >>> 1;
                    if (((Number) positions.get(mid)).intValue() > value) {
                        high = mid - 1;
                    } else if (mid < CollectionUtils.lastIndex(positions) && ((Number) positions.get(mid + 1)).intValue() <= value) {
                        low = mid + 1;
                    } else {
                        return mid;
                    }
                }
                return -1;
            }
        }
    }
}
