/*
 * Forwards focus gains to the card input view model. Losing focus is ignored in every mode.
 */
package ui.cardinput;

import android.view.View;

import card.input.CardInputState;

public final class CardInputFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final CardInputView target;

    public CardInputFocusListener(CardInputView cardInputView, int i) {
        this.mode = i;
        this.target = cardInputView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // In mode 0 any gained focus reports onInputFocused. Any other mode reports onCvvFocused
        // only while the current state shows the CVV field.
        switch (this.mode) {
            case 0:
                if (z) {
                    this.target.viewModel.onInputFocused();
                }
                return;
            default:
                if (z) {
                    CardInputView cardInputView = this.target;
                    if (!((CardInputState) cardInputView.viewModel.state.getValue()).isCvvHidden) {
                        cardInputView.viewModel.onCvvFocused();
                    }
                }
                return;
        }
    }
}
