/*
 * Log context supplier that always returns an empty map.
 */
package flex.engine

import flex.logger.LogContextValue

internal object ApplyIdleStateDebugContext : () -> Map<String, LogContextValue> {

    override fun invoke(): Map<String, LogContextValue> = emptyMap()
}
