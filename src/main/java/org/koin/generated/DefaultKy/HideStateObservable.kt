package org.koin.generated.DefaultKy

import java.util.Observable

/** The button's hide state: setChanged is opened so the button can mark itself hidden. */
class HideStateObservable : Observable() {
    public override fun setChanged() = super.setChanged()
}
