/*
 * Returns one of three EvsanixContentSerializer helper results from a no-argument invoke(). The
 * helper is chosen by an id fixed at construction, and the result is passed back unchanged.
 */
package flex.content;

import Kn.a_2;

public final class ContentSerializerSupplier implements a_2 {
    public final int $r8$classId;

    @Override
    public final Object invoke() {
        // Ids 0 and 1 each select their own case. The value 2, and any other value including
        // negatives, falls to the default.
        switch ($r8$classId) {
            case 0:
                return EvsanixContentSerializer.EvsaNixContentCard.$r8$lambda$JtN8tcEGpfP5U5g4fPFOrlO3Ums();
            case 1:
                return EvsanixContentSerializer.EvsaNixContentSurrogate.Animations.$r8$lambda$206_UqPMMgyh5CvatzgaZZPXzLw();
            default:
                return EvsanixContentSerializer.EvsaNixContentSurrogate.Animations.$r8$lambda$9DMw4IWG0gS75mk_bTnnOlrxO5s();
        }
    }

    public ContentSerializerSupplier(int i) {
        this.$r8$classId = i;
    }
}
