package events

import bridge.BridgeResult
import core.ServiceEvent
import messaging.MessageHandler
import java.util.concurrent.CopyOnWriteArrayList

/** Hands each event to the registered handlers; the first that takes it answers, else success is false. */
class EventRepository {
    val handlers = CopyOnWriteArrayList<MessageHandler>()

    fun send(event: ServiceEvent): BridgeResult =
        handlers.asSequence().map { it.handle(event) }.firstOrNull { it.success } ?: BridgeResult(false, null)
}
