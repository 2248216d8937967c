/*
 * Turns a one-argument call into one of three controller routines and passes the argument on as an
 * int index; kind picks the routine.
 */
package flex.engine.section;

import Kn.k_2;

public final class IntegerActionHandler implements k_2 {
    public final SectionsContentController controller;
    public final int kind;

    public IntegerActionHandler(SectionsContentController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be an Integer: null fails when it is unboxed, and any other type fails
        // the cast, before any routine runs.
        int index = (Integer) value;
        if (kind == 0) {
            return SectionsContentController.$r8$lambda$Twn1gWEJK7AbZ2rrdAfSqEDA0Uw(controller, index);
        }
        if (kind == 1) {
            return SectionsContentController.$r8$lambda$LgvBdfzqB4Q6nHGfM1tb5L3Jf_U(controller, index);
        }
        // Every kind other than 0 and 1, negatives included, falls through to this routine.
        return SectionsContentController.$r8$lambda$URrtu2yeDlJRj4whS0LucN8_45A(controller, index);
    }
}
