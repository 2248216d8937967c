/*
 * Holds a logger and creates one InFlightStore, passing this holder to it.
 */
package app.logging

import logging.Log2 as Logger

class LoggingStores(
    val logger: Logger,
) {
    val inFlightStore: InFlightStore = InFlightStore(this)

}
