package delegates

import android.view.View

/**
 * What the screens' BDUI actions reach outside the screen they run on: the views of the host's
 * screen and the quick pay widgets. The quick pay sheet's is bdui.actions.BottomSheetViewFinder
 * (the BduiActions implementation), made with the sheet's flex screens (app.di.bduiActions).
 */
abstract class ActionsDelegate {
    /** The host's view with that tag; none by default. */
    open fun findViewByTag(tag: String): View? = null

    /** Loads the widgets on the host's screen again. */
    abstract fun reloadWidget()
}
