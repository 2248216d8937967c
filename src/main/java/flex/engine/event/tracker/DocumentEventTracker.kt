/*
 * Handles events with engine context; update defaults to a no-op.
 */
package flex.engine.event.tracker

import flex.engine.EngineContext

interface DocumentEventTracker {

    fun handle(event: Event, context: EngineContext)

    fun dispose()

    fun update(newTracker: DocumentEventTracker) {}
}
