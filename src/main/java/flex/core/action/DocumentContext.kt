/*
 * Wraps the shared data that goes with an action when it is dispatched.
 */
package flex.core.action

import flex.core.model.SharedData

data class DocumentContext(
    val shared: SharedData,
)
