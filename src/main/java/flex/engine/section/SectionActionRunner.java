/*
 * Wraps a controller in a no-argument invoke that sends it to one of nine controller routines,
 * chosen by kind. The controller is the only value passed on. The kind is fixed when the instance
 * is built, so each instance always runs the same routine.
 */
package flex.engine.section;

import Kn.a_2;

public final class SectionActionRunner implements a_2 {
    /**
     * Held for the life of this instance and passed unchanged to whichever routine runs.
     */
    public final SectionsContentController controller;
    public final int kind;

    public SectionActionRunner(SectionsContentController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 through 7 each have their own routine. Kind 8 and any other value, negative or
        // larger, reach the default branch, so an unexpected kind selects a routine instead of
        // throwing.
        switch (kind) {
            case 0:
                return SectionsContentController.$r8$lambda$ZKXlKjRgbsUcysI79oTD80Ln88Q(this.controller);
            case 1:
                return SectionsContentController.$r8$lambda$jXWM30P1HYmW8Atuujeid8TeTfE(this.controller);
            case 2:
                return SectionsContentController.$r8$lambda$uaz8cTn72XAoauJruY4ENh5Kfp8(this.controller);
            case 3:
                return SectionsContentController.$r8$lambda$1HoqVz826_Y607rhnjYyloteqgc(this.controller);
            case 4:
                return SectionsContentController.$r8$lambda$4BR2doowB7utvOGL2dWkYUi3gaE(this.controller);
            case 5:
                return SectionsContentController.$r8$lambda$Hxh9_KAkHPTFNOVxwBrRCg6cio4(this.controller);
            case 6:
                return SectionsContentController.$r8$lambda$swNTC7pmEAgJS3XpBJVyosfTN88(this.controller);
            case 7:
                return SectionsContentController.$r8$lambda$ElHF450Yb6zedm64yZhcWR8R7ts(this.controller);
            default:
                return SectionsContentController.$r8$lambda$ELtztIfplx9_sXFf9oZCRfJ02oY(this.controller);
        }
    }
}
