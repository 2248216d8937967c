/*
 * Feeds the controller's errors flow into a ViewUpdateCollector bound to the handle and the view.
 * run suspends until cancelled or failed.
 */
package payment.widget

import widgetupdates.ViewUpdateCollector
import app.payment.ui.BaseWidget

class WidgetUpdatesCollector(
    val owner: WidgetViewHandle,
    val view: BaseWidget,
) {
    suspend fun run(): Nothing {
        owner.controller.errors.collect(ViewUpdateCollector(7, owner, view))
    }
}
