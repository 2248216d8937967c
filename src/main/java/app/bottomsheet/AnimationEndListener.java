/*
 * Listens to a dialog's exit animation. It logs the start and the end when a logger is present,
 * and it dismisses the dialog once the animation ends.
 */
package app.bottomsheet;

import android.view.animation.Animation;

import app.logging.Logger2;

public final class AnimationEndListener implements Animation.AnimationListener {
    /**
     * May be null; every log call checks it first, so no logging happens without a logger.
     */
    public final Logger2 logger;
    public final FullscreenDialogFragment dialog;

    public AnimationEndListener(Logger2 logger2, FullscreenDialogFragment fullscreenDialogFragment) {
        this.logger = logger2;
        this.dialog = fullscreenDialogFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (this.logger != null) {
            this.logger.d("FullscreenDialog.close: exit animation started");
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.logger != null) {
            this.logger.d("FullscreenDialog.close: exit animation ended, dismiss");
        }
        // The fragment may no longer be added when the animation finishes, so dismiss is skipped
        // in that case.
        if (this.dialog.isAdded()) {
            this.dialog.dismiss();
        }
    }
}
