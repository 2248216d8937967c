/*
 * Declares a sink that receives each Event to send.
 */
package flex.engine.event.tracker

interface DocumentEventSender {

    fun send(event: Event)
}
