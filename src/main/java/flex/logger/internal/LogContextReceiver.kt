/*
 * Anything exposing a logger, so log context can be shared between holders.
 */
package flex.logger.internal

import flex.logger.FlexLogger

interface LogContextReceiver {
    val logger: FlexLogger
}
