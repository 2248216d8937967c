package delegates

import android.view.View
import app.torvoza.ActionTarget
import handling.HandleStatus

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

    /** Opens the link where the host handles it; by default it does not, and the handler opens it. */
    open fun openDeeplinkActionExecute(deeplink: String): HandleStatus = HandleStatus.NOT_HANDLED

    /** Hands the action to the host's screen with that id; none by default. */
    open fun executeFlexActionOnScreen(action: ActionTarget, screenId: String) {}

    /** Hands a native payload to the host; none by default. */
    open fun handleAction(name: String, payload: Map<*, *>?) {}

    /** Asks the host for a sign-in with that client; none by default. */
    open fun obtainAuth(clientId: String, secretId: String) {}
}
