/*
 * Wraps a bottom sheet as a no-argument function that dismisses the sheet and returns Unit.
 */
package app.bottomsheet;

import app.functions.NoArgFunction;

import kotlin.Unit;

public final class DismissAction implements NoArgFunction {
    public final int variant;
    public final FlexBottomSheetFragment sheet;

    public DismissAction(FlexBottomSheetFragment flexBottomSheetFragment, int i) {
        this.variant = i;
        this.sheet = flexBottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        // Variant 0 and every other value take the same path and call dismissSheet, so the variant
        // passed in never changes the outcome.
        switch (this.variant) {
            case 0:
                this.sheet.dismissSheet();
                return Unit.INSTANCE;
            default:
                this.sheet.dismissSheet();
                return Unit.INSTANCE;
        }
    }
}
