package app.bottomsheet;

import android.view.View;

import app.behavior.BottomSheetStateCallback;

/**
 * Ignores every state change and slide. Use it where a callback is required but no reaction is
 * wanted.
 */
public final class SheetCallbackStub extends BottomSheetStateCallback {
    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }
}
