/*
 * Binds a controller and an index into a no-argument invoke that calls one of two controller
 * routines, chosen by kind.
 */
package flex.engine.section;

import Kn.a_2;

public final class IndexedSectionAction implements a_2 {
    public final SectionsContentController controller;
    public final int kind;
    public final int index;

    /**
     * The index comes before kind here, which is not the order the fields are declared in.
     */
    public IndexedSectionAction(SectionsContentController controller, int index, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 takes the second routine; any other value, such as 2 or -1, takes the first.
        return kind != 0
                ? SectionsContentController.$r8$lambda$X6boVExdOAAsW4GrldIauNs0Aa0(this.controller, this.index)
                : SectionsContentController.$r8$lambda$3Tiingg7s8XGNQSliA04jrR9L34(this.controller, this.index);
    }
}
