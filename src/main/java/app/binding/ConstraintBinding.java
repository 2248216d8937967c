/*
 * Keeps the root and inner content ConstraintLayout of a layout that also holds card number,
 * expiry date and secret code input views.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yandex.fintechsdk.features.bdui.internal.presentation.customview.cardinput.views.CardPanInputView;
import com.yandex.fintechsdk.features.bdui.internal.presentation.customview.cardinput.views.DateExpiredInputView;
import com.yandex.fintechsdk.features.bdui.internal.presentation.customview.cardinput.views.SecretCodeInputView;

public final class ConstraintBinding implements k4.a_2 {
    public final ConstraintLayout content;
    public final ConstraintLayout root;

    /**
     * The first layout becomes root and the second becomes content; both have the same type, so
     * only argument order tells them apart.
     */
    public ConstraintBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, SecretCodeInputView secretCodeInputView, DateExpiredInputView dateExpiredInputView, CardPanInputView cardPanInputView) {
        this.root = constraintLayout;
        this.content = constraintLayout2;
    }
}
