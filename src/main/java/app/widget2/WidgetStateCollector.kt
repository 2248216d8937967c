/*
 * Collects the event source's shared flow for as long as the launching coroutine is active,
 * passing each load state to a kind-0 WidgetFlowCollector together with the view model and the
 * extras.
 */
package app.widget2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import widgetevents.WidgetEventSource

/**
 * Коллектор состояния экрана виджета.
 */
class WidgetStateCollector(
    private val eventSource: WidgetEventSource,
    private val viewModel: WebViewStateScope,
    private val extras: Map<*, *>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (eventSource.events as SharedFlow<*>).collect(WidgetFlowCollector(0, viewModel, extras))
    }
}
