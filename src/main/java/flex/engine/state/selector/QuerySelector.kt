/*
 * Reads the query carried by whichever DocumentState variant is current.
 */
package flex.engine.state.selector

import flex.core.query.DocumentQuery
import flex.engine.state.DocumentState

fun selectQuery(state: DocumentState): DocumentQuery? {
    // The when has no else branch, so every DocumentState variant needs its own case here, and
    // adding a variant stops this from compiling until it gets one.
    return when (state) {
        is DocumentState.Idle -> state.query
        is DocumentState.Loading -> state.query
        is DocumentState.Refreshing -> state.query
        is DocumentState.Rendered -> state.query
        is DocumentState.Failed -> state.query
    }
}
