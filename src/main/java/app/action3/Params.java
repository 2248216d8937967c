/*
 * Holds one boolean, animated, built from a presence mask plus the field value. Equality, hash and
 * text form depend only on that value, and Companion gives out PopToRootActionParamsSerializer.
 */
package app.action3;

import qp.h_2;

import up.e0_2;

@h_2
public final class Params {
    public static final ParamsCompanion Companion = new ParamsCompanion();
    public final boolean animated;

    /**
     * A mask with bit 0 set, such as 1 or 3, is accepted. A mask of 0 or 2 goes to e0_2.l with the
     * expected mask 1 and the serializer descriptor, and the throw follows that call.
     */
    public Params(int seen, boolean animated2) {
        // Bit 0 of the mask marks "animated" as present in the serialized input.
        if (1 != (seen & 1)) {
            e0_2.l(seen, 1, PopToRootActionParamsSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.animated = animated2;
    }

    @Override
    public final String toString() {
        return "Params(animated=" + this.animated + ")";
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.animated);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Params)) {
            return false;
        }
        return this.animated == ((Params) other).animated;
    }
}
