package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public fun CoroutineScopeHolder.launchBlock(block: suspend CoroutineScope.() -> Unit): Job {
    // Throws ClassCastException unless this is a CoroutineScopesCore; launches in the dispatcher's
    // current scope.
    return (this as CoroutineScopesCore).dispatcher.value.launch(block = block)
}
