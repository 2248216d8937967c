package org.koin.generated.DefaultKy

import java.util.Observable

/**
 * The button's hide state: setChanged is opened so the button can mark itself hidden, and the mark
 * stays after the observers are notified, so later show requests and late observers see it.
 */
class HideStateObservable : Observable() {
    public override fun setChanged() = super.setChanged()

    override fun clearChanged() {}
}
