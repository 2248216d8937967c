/*
 * Handles SetBrightnessAction by writing a clamped screen brightness to the current activity's
 * window. The window's previous value is saved on the first change. A null value instead asks
 * BrightnessController to restore the saved value. Any other action type is ignored.
 */
package brightness

import androidx.fragment.app.FragmentActivity
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.action.ActionContext

internal class BrightnessActionHandler(
    private val brightnessController: BrightnessController
) : ActionHandler2 {

    override fun handle(
        action: Action2,
        context: ActionContext
    ) {
        if (action !is SetBrightnessAction) return
        val brightness = action.value
        if (brightness == null) {
            brightnessController.applyPendingBrightness()
            return
        }

        val activityProvider = brightnessController.activityProvider
        // Without a FragmentActivity or a window the action is dropped silently, and nothing is
        // saved.
        val activity = activityProvider.get() as FragmentActivity? ?: return
        val window = activity.window ?: return

        val layoutParams = window.attributes
        val currentBrightness = layoutParams.screenBrightness
        val brightnessStateHolder = brightnessController.brightnessStateHolder
        // Only the brightness from before the first change is kept, so it can be restored later.
        if (brightnessStateHolder.originalBrightness == null) {
            brightnessStateHolder.originalBrightness = currentBrightness
        }

        // Values outside 0..1 are clamped; for example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
        val clampedBrightness = brightness.coerceIn(0f, 1f)
        layoutParams.screenBrightness = clampedBrightness
        window.attributes = layoutParams
    }
}
