/*
 * Helper with two jobs on a CardInputPresenter: mode 0 reads the card number and any other mode
 * resets the error.
 */
package ui.cardinput;

import kotlin.Unit;

import card.input.CardInputState;

public final class ClearErrorAction implements Kn.a_2 {
    public final int mode;
    public final CardInputPresenter owner;

    public ClearErrorAction(CardInputPresenter cardInputPresenter, int i) {
        this.mode = i;
        this.owner = cardInputPresenter;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // card number without spaces
                return cp.t_2.m(((CardInputState) this.owner.state.getValue()).cardNumber.value, " ", "");
            default: {
                CardInputPresenter cardInputPresenter = this.owner;
                // Both stored error fields are cleared before setError runs with a null error and
                // the value 3.
                cardInputPresenter.currentError = null;
                cardInputPresenter.currentErrorSource = null;
                CardInputPresenter.setError(cardInputPresenter, null, 3);
                return Unit.INSTANCE;
            }
        }
    }
}
