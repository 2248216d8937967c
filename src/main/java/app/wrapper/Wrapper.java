package app.wrapper;

import qp.h_2;

import up.e0_2;

import vp.z_2;

@h_2
public final class Wrapper {
    public static final WrapperCompanion Companion = new WrapperCompanion();
    public final z_2 content;

    public Wrapper(int i, z_2 content) {
        // Bit 0 of the mask marks the required field as present.
        if (1 == (i & 1)) {
            this.content = content;
        } else {
            // If l returns normally, throw null still aborts construction with a
            // NullPointerException.
            e0_2.l(i, 1, WrapperSerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }
}
