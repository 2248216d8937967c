/*
 * Immutable holder of one FetchJobHolder request, compared and hashed by that value.
 */
package engine.callbacks

import app.tasks.FetchJobHolder

internal data class Loading(val request: FetchJobHolder)
