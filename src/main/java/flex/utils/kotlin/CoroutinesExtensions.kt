/*
 * Routes dispatcher lookups through a replaceable holder that starts with the standard kotlinx
 * dispatchers. useSingleDispatcher points io, default and unconfined at one dispatcher and keeps
 * main.
 */
package flex.utils.kotlin

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

private var coroutinesDispatchers =
    CoroutinesDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default, Dispatchers.Unconfined)

public fun Dispatchers.default(): CoroutineDispatcher = coroutinesDispatchers.default
public fun Dispatchers.io(): CoroutineDispatcher = coroutinesDispatchers.io
public fun Dispatchers.main(): MainCoroutineDispatcher = coroutinesDispatchers.main
public fun Dispatchers.unconfined(): CoroutineDispatcher = coroutinesDispatchers.unconfined

/**
 * Only later calls to the extension functions see the new dispatcher; dispatchers fetched earlier
 * stay unchanged.
 */
public fun useSingleDispatcher(dispatcher: CoroutineDispatcher) {
    coroutinesDispatchers = CoroutinesDispatchers(
        coroutinesDispatchers.main,
        dispatcher,
        dispatcher,
        dispatcher
    )
}
