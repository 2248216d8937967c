/*
 * Function0 that reads a StickyHeaderController position each time it is invoked: kind 0 returns
 * topPosition and any other kind bottomPosition, so callers see the value current at call time.
 */
package app.sticky;

import functions.Function0;

public final class StickyValueSupplier implements Function0 {
    public final int kind;
    public final StickyHeaderController owner;

    public StickyValueSupplier(StickyHeaderController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        StickyHeaderController stickyHeaderController = this.owner;
        switch (i) {
            case 0:
                return stickyHeaderController.topPosition;
            default:
                return stickyHeaderController.bottomPosition;
        }
    }
}
