package errors

import base.ScreenViewModel

/** The SDK's error screen's model: each button's click is an effect. */
class ErrorViewModel : ScreenViewModel<Unit, Unit>(Unit) {
    fun onPrimaryButtonClick() {
        effects.trySend(Unit)
    }

    fun onSecondaryButtonClick() {
        effects.trySend(Unit)
    }
}
