/*
 * Passes each sent event on to a mutable list of trackers, which starts from the constructor list
 * and can grow or shrink at any time. Each tracker receives the event together with an engine
 * context taken from the provider. Dispose disposes every tracker and then empties the list.
 */
package flex.engine.event.tracker.internal

import flex.engine.EngineContext
import flex.engine.event.tracker.DocumentEventSender
import flex.engine.event.tracker.DocumentEventTracker
import flex.engine.event.tracker.Event

/**
 * Composite document event sender
 *
 * @property engineContextProvider provider of the engine context
 * @param documentEventTrackers the initial list of trackers
 */
internal class CompositeDocumentEventSender(
    private val engineContextProvider: () -> EngineContext,
    documentEventTrackers: List<DocumentEventTracker>
) : DocumentEventSender
{
    private val trackers: MutableList<DocumentEventTracker> =
        documentEventTrackers.toMutableList()

    fun addDocumentEventTracker(tracker: DocumentEventTracker)
    {
        this.trackers.add(element = tracker)
    }

    fun dispose()
    {
        // Trackers are disposed before the list is cleared, so every tracker still registered gets
        // disposed.
        trackers.forEach(action = DocumentEventTracker::dispose)
        trackers.clear()
    }

    fun removeDocumentEventTracker(tracker: DocumentEventTracker)
    {
        this.trackers.remove(element = tracker)
    }

    override fun send(event: Event)
    {
        // We create copy to avoid concurrent modification
        val trackersToNotify: MutableList<DocumentEventTracker> = ArrayList(trackers)
        for (tracker in trackersToNotify)
        {
            // The provider is called once for each tracker, so a context change during the loop
            // reaches the trackers that come later.
            tracker.handle(event = event, context = engineContextProvider())
        }
    }

}
