/*
 * Sealed engine events asking for engine state to be saved or restored.
 */
package flex.engine.event.tracker.engineEvents

import flex.engine.event.tracker.Event

sealed class EngineEvent : Event()
{

    data object OnRestoreState : EngineEvent()

    data object OnSaveState : EngineEvent()

}
