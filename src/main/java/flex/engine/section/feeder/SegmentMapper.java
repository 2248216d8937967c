/*
 * Adapts a two-argument call to a Chain routine, casting the arguments to an Integer index and a
 * Chain.Segment.
 */
package flex.engine.section.feeder;

import Kn.n_2;

public final class SegmentMapper implements n_2 {
    @Override
    public final Object invoke(Object index, Object segment) {
        return Chain.$r8$lambda$0aPahQElklLRokcA9xqv8XPpm4I((Integer) index, (Chain.Segment) segment);
    }
}
