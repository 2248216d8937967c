/*
 * A singleton function object whose delegated lambda returns an empty log-context map on every
 * invocation.
 */
package flex.engine.state.actor

import flex.logger.LogContextValue

object DefaultLogContextValues: () -> Map<String, LogContextValue> by { emptyMap() }
