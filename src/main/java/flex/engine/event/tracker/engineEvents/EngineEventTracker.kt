/*
 * Turns engine events into engine commands. A restore or save event publishes a new RestoreState
 * or SaveState command on the context's command channel, and any other event is ignored.
 */
package flex.engine.event.tracker.engineEvents

import flex.engine.EngineContext
import flex.engine.command.EngineCommand
import flex.engine.event.tracker.DocumentEventTracker
import flex.engine.event.tracker.Event

class EngineEventTracker : DocumentEventTracker
{

    override fun handle(
        event: Event,
        context: EngineContext
    )
    {
        // The inner when is exhaustive over the sealed EngineEvent, so adding a subclass forces a
        // matching branch here.
        when(event)
        {
            is EngineEvent ->
                when(event)
                {
                    EngineEvent.OnRestoreState -> context.commandChannel.publish(command = EngineCommand.RestoreState())
                    EngineEvent.OnSaveState -> context.commandChannel.publish(command = EngineCommand.SaveState())
                }

            else -> return
        }
    }

    override fun update(tracker: DocumentEventTracker)
    {
        super.update(tracker)
    }

    override fun dispose()
    {
    }

}
