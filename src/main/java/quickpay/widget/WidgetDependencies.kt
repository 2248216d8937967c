/*
 * Bundles the network status source, coroutine scope and widget manager that collectors use.
 */
package quickpay.widget

import kotlinx.coroutines.CoroutineScope
import net.ixrino.NetworkStatusSource

class WidgetDependencies(
    val connectivityObserver: NetworkStatusSource,
    val scope: CoroutineScope,
    val widgetManager: QuickPayWidgetManager
)
