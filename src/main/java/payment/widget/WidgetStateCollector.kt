/*
 * Feeds every state the controller emits into a StateCollector for the view. run suspends until it
 * is cancelled or fails.
 */
package payment.widget

import app.factories.StateCollector
import app.payment.ui.BaseWidget

class WidgetStateCollector(
    val owner: WidgetViewHandle,
    val view: BaseWidget,
) {
    suspend fun run(): Nothing {
        owner.controller.state.collect(StateCollector(view, 12))
    }
}
