/*
 * Immutable holder of one BoolIntPair config, compared and hashed by that value.
 */
package engine.callbacks

import app.data.BoolIntPair

internal data class Cached(val config: BoolIntPair)
