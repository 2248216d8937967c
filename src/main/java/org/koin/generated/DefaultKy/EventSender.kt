/*
 * Sends an analytics event on the clickstream client's default scope without waiting, then logs
 * its name and formatted parameters.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EventSender(
    val clickStream: CoroutineScopes
) {
    fun sendEvent(event: AnalyticsEvent) {
        val client = clickStream.lazyClient.value as ClickstreamInitializer
        val scope = (client.coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope
        scope.launch {
            client.send(event)
        }
        // Logging does not wait for send, so it may appear before send runs.
        val eventName = event.eventName
        val params = AnalyticsEventFormatter.format(event, AnalyticsEvent::class)
        Logger2.info(tag = "Events_Core", message = "Отправлен - $eventName ${params ?: ""}")
    }
}
