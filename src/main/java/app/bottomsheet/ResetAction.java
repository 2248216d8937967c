/*
 * Runs the dismiss cleanup for a bottom sheet controller as a no-argument function. Both branches
 * perform the same steps in the same order.
 */
package app.bottomsheet;

import app.callbacks.DismissCallback;
import app.functions.NoArgFunction;
import app.listeners.DismissListener;

import kotlin.Unit;

public final class ResetAction implements NoArgFunction {
    public final int variant;
    public final BottomSheetController host;

    public ResetAction(BottomSheetController bottomSheetController, int i) {
        this.variant = i;
        this.host = bottomSheetController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                BottomSheetController controller = this.host;
                // Pending content and pending state are cleared before reset() runs, so reset and
                // the listeners that follow find no leftover pending sheet.
                controller.pendingContent = null;
                controller.pendingState = null;
                controller.reset();
                // Listeners are told only after the reset: dismissListener goes first, then
                // dismissCallback. Either one may be null and is then skipped without error.
                DismissListener dismissListener = controller.dismissListener;
                if (dismissListener != null) {
                    dismissListener.invoke();
                }
                DismissCallback dismissCallback = controller.dismissCallback;
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                }
                return Unit.INSTANCE;
            }
            // Same sequence as variant 0, and it is reached by every variant other than 0.
            default: {
                BottomSheetController controller = this.host;
                controller.pendingContent = null;
                controller.pendingState = null;
                controller.reset();
                DismissListener dismissListener = controller.dismissListener;
                if (dismissListener != null) {
                    dismissListener.invoke();
                }
                DismissCallback dismissCallback = controller.dismissCallback;
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
