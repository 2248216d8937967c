/*
 * Supplies a BottomSheetBehavior callback whose state-change and slide handlers both do nothing,
 * so registering it adds no behaviour.
 */
package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetCallbackStub extends BottomSheetBehavior.BottomSheetCallback {
    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }
}
