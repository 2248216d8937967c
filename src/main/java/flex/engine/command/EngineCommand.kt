package flex.engine.command

import flex.command.Command
import flex.engine.command.parentAction.PromiseKey

/** Commands about the engine itself rather than its document. */
internal sealed class EngineCommand : Command() {
    /** The screen about to be opened for [promiseKey] gets this engine as its parent. */
    data class RegisterEnginePromise(val promiseKey: PromiseKey) : EngineCommand()

    /** The engine's state is to be taken back, or kept (the engine tracker's, on the engine events). */
    class RestoreState : EngineCommand()

    class SaveState : EngineCommand()
}
