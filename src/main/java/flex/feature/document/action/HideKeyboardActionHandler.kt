/*
 * Closes the soft keyboard when the action is handled, using the activity's window.
 */
package flex.feature.document.action

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext

/** Hides the soft keyboard of the activity's window. */
class HideKeyboardActionHandler(private val activity: Activity) : ActionHandler<HideKeyboardAction> {
    /**
     * Neither the action nor the context is read.
     */
    override fun handle(action: HideKeyboardAction, context: HandlingContext) {
        // With no focused view, the decor view gives the token of the same window.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
