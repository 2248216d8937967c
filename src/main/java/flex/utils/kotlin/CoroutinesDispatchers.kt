/*
 * Groups the four coroutine dispatchers that the Dispatchers extensions read, so they can be
 * replaced together.
 */
package flex.utils.kotlin

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

internal class CoroutinesDispatchers(
    val main: MainCoroutineDispatcher,
    val io: CoroutineDispatcher,
    val default: CoroutineDispatcher,
    val unconfined: CoroutineDispatcher
)
