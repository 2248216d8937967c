/*
 * Registers a handler in settings storage and makes it the current global handler.
 */
package flex.logger.settings

import flex.logger.handler.FlexLogHandler
import flex.settings.FlexSettingsBuilder
import flex.settings.FlexSettingsStorage

fun FlexSettingsBuilder.addFlexLogHandler(logHandler: FlexLogHandler) {
    FlexSettingsStorage.instance.put(FlexLogHandler::class, logHandler)
    FlexLogHandler.setupHandler(logHandler)
}
