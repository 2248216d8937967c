/*
 * Runs one of three focus actions on a CardInputView, chosen by mode.
 */
package ui.cardinput;

import android.view.View;

import gp.o0_2;

import kotlin.Unit;

import card.input.CardInputState;

public final class CardInputFocusAction implements Kn.a_2 {
    public final int mode;
    public final CardInputView target;

    public CardInputFocusAction(CardInputView cardInputView, int i) {
        this.mode = i;
        this.target = cardInputView;
    }

    @Override
    public final Object invoke() {
        // In mode 0, c(null) is called on any current focusJob, the field is cleared, and the
        // result is true only if a job existed. In mode 1, any existing job gets c(null) and a new
        // CardInputViewCoroutine is started in the view's scope and stored as focusJob, so at most
        // one stays referenced. In any other mode, the view completes if the CVV field is hidden,
        // and otherwise focus moves to the CVV input.
        switch (this.mode) {
            case 0: {
                CardInputView cardInputView = this.target;
                o0_2 job = cardInputView.focusJob;
                boolean z = true;
                if (job != null) {
                    job.c(null);
                    cardInputView.focusJob = null;
                } else {
                    z = false;
                }
                return Boolean.valueOf(z);
            }
            case 1: {
                CardInputView cardInputView = this.target;
                o0_2 job = cardInputView.focusJob;
                if (job != null) {
                    job.c(null);
                }
                CardInputViewCoroutine coroutine = new CardInputViewCoroutine(cardInputView, null);
                cardInputView.focusJob = gp.C_2.v(cardInputView.scope, null, null, coroutine, 3);
                return Unit.INSTANCE;
            }
            default: {
                CardInputView cardInputView = this.target;
                if (((CardInputState) cardInputView.viewModel.state.getValue()).isCvvHidden) {
                    cardInputView.complete();
                } else {
                    View input = cardInputView.binding.cvvLayout.editText;
                    input.requestFocus();
                    // Posting queues the runnable on the field's message queue, so it runs after
                    // the focus request above has been made.
                    input.post(new com.google.android.material.internal.m(input, 1));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
