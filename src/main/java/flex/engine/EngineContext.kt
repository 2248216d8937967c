package flex.engine

import androidx.lifecycle.LifecycleOwner
import flex.animation.player.AnimationPlayer
import flex.command.CommandChannel
import flex.core.action.ActionDispatcher
import flex.engine.visibility.VisibleBoundsAware

/**
 * Who an engine is: its id (also the cache key of its controllers) and the channel its commands
 * are published on; and what its controllers draw with: the dispatcher of its actions, its
 * animation player, its visible bounds, and the lifecycle of the views it shows (none until it is
 * attached to a container with one).
 */
data class EngineContext(
    val id: DocumentEngineId,
    val commandChannel: CommandChannel,
    val actionDispatcher: ActionDispatcher,
    val animationPlayer: AnimationPlayer,
    val visibleBoundsAware: VisibleBoundsAware,
    private val viewLifecycle: () -> LifecycleOwner?,
) {
    val viewLifecycleOwner: LifecycleOwner? get() = viewLifecycle()
}
