package org.koin.generated.DefaultKy

import gp.CoroutineScope
import gp.Job
import gp.launch

public fun AppComponent.launchBlock(block: suspend CoroutineScope.() -> Unit): Job {
    // Throws ClassCastException unless this is a CoroutineScopesCore; launches in scopeFlow's
    // current scope.
    return (this as CoroutineScopesCore).scopeFlow.value.launch(block = block)
}
