/*
 * Converts a clickstream event into a ResponseItem, passes it to the event data provider for
 * tracking, and returns that same item to the caller.
 */
package org.koin.generated.DefaultKy

class ClickstreamEventMapper(val eventDataProvider: EventDataProvider) {

    fun mapEvent(clickstreamEvent: ClickstreamEvent): ResponseItem {
        // Each property entry becomes a KeyValueParam, and when there are no properties the field
        // is null rather than an empty list.
        val eventData = ResponseItem(
            eventAction = clickstreamEvent.eventAction,
            eventType = clickstreamEvent.internalEventType,
            eventCategory = clickstreamEvent.internalEventCategory,
            value = clickstreamEvent.internalValue,
            properties = clickstreamEvent.properties
                .map { KeyValueParam(it.key, it.value) }
                .let { if (it.isEmpty()) null else it }
        )
        eventDataProvider.trackEvent(eventData)

        return eventData
    }
}
