/*
 * Collects the controller's reload events with a ReloadCollector built from the handle, the view
 * and the lifecycle owner. run never returns normally and ends only by cancellation or failure.
 */
package payment.widget

import androidx.lifecycle.LifecycleOwner
import reloading.ReloadCollector
import app.payment.ui.BaseWidget

class WidgetFlowCollector(
    val owner: WidgetViewHandle,
    val view: BaseWidget,
    val lifecycleScope: LifecycleOwner,
) {
    suspend fun run(): Nothing {
        owner.controller.reloadEvents.collect(ReloadCollector(owner, view, lifecycleScope, 5))
    }
}
