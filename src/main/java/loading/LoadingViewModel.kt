package loading

import base.ScreenViewModel

/** The SDK's loading screen's model: a cancel click is its one effect. */
class LoadingViewModel : ScreenViewModel<Unit, Unit>(Unit) {
    fun onCancelClick() {
        effects.trySend(Unit)
    }
}
