package dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatchers the SDK runs its work on. */
class AppDispatchers(val io: CoroutineDispatcher)
