/*
 * Shares the activity provider and the saved-brightness holder with BrightnessActionHandler, and
 * restores what the handler saved.
 */
package brightness

import androidx.fragment.app.FragmentActivity
import app.service.FourthService

internal class BrightnessController(
    val activityProvider: FourthService,
    val brightnessStateHolder: BrightnessStateHolder
) {

    // Restores the brightness saved before the first change and forgets it.
    fun applyPendingBrightness() {
        // The saved value is kept when there is no activity or window, and it is cleared only
        // after a restore is written.
        val restoredBrightness = brightnessStateHolder.originalBrightness ?: return
        val activity = activityProvider.get() as FragmentActivity? ?: return
        val window = activity.window ?: return
        window.attributes = window.attributes.apply {
            screenBrightness = restoredBrightness
        }
        brightnessStateHolder.originalBrightness = null
    }
}
