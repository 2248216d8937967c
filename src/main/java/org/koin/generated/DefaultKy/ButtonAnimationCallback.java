/*
 * Animation-end listener for a SIDButton. It restarts the animation while the button is loading or
 * its service connection reports connected, and otherwise refreshes the button text.
 */
package org.koin.generated.DefaultKy;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback;

import sid.sdk.core.auth.view.SIDButton;

public final class ButtonAnimationCallback extends AnimationCallback {
    public final SIDButton button;

    public ButtonAnimationCallback(SIDButton button) {
        this.button = button;
    }

    @Override // androidx.vectordrawable.graphics.drawable.AnimationCallback
    public final void onAnimationEnd(Drawable drawable) {
        SIDButton sidButton = this.button;
        if (sidButton.isLoading() || sidButton.getServiceConnection().getConnected()) {
            Handler handler = sidButton.getHandler();
            // When there is no handler, nothing happens at all: the animation is not restarted and
            // the text is not updated.
            if (handler != null) {
                handler.post(this.button.getAnimationStarter());
                return;
            }
            return;
        }
        sidButton.updateText();
    }
}
