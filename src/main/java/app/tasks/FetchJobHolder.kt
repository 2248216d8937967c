package app.tasks

import app.data.BoolIntPair
import engine.callbacks.FetchReason
import kotlinx.coroutines.Deferred

/** A remote config load in flight and the reason it was started for. */
internal class FetchJobHolder(val job: Deferred<Result<BoolIntPair>>, val reason: FetchReason)
