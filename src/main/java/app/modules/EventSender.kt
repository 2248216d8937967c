/*
 * Wraps the EventRepository through which DelegatedPaymentManager sends its start event;
 * CoreModule case 0 builds it.
 */
package app.modules

import events.EventRepository

class EventSender(
    val eventRepository: EventRepository,
)
