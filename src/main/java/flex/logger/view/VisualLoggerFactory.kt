/*
 * Stores a VisualLoggerFeature with the given enabled check in the shared settings storage.
 */
package flex.logger.view

import flex.settings.FlexSettingsBuilder
import flex.settings.FlexSettingsStorage

fun FlexSettingsBuilder.addVisualLogger(isEnabled: () -> Boolean) {
  FlexSettingsStorage.instance.put(VisualLoggerFeature::class, VisualLoggerFeature(isEnabled))
}
