package flex.engine

import flex.command.CommandChannel

/**
 * Who an engine is: its id (also the cache key of its controllers) and the channel its commands
 * are published on.
 */
data class EngineContext(
    val id: DocumentEngineId,
    val commandChannel: CommandChannel,
)
