package engine.callbacks

import app.data.BoolIntPair
import app.tasks.FetchJobHolder

/** Why the remote config is loaded. */
enum class FetchReason { PREFETCH, ON_DEMAND }

/** What a config request finds: the cached config, or the load in flight. */
internal sealed interface FetchState

internal class CachedConfig(val config: BoolIntPair) : FetchState

internal class LoadingState(val holder: FetchJobHolder) : FetchState
