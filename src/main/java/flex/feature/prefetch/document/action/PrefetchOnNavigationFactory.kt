package flex.feature.prefetch.document.action

import flex.settings.FlexSettingsBuilder
import flex.settings.FlexSettingsStorage

/**
 * Stores a [PrefetchOnNavigationFeature] with the given [isEnabled] check in the settings storage.
 */
public fun FlexSettingsBuilder.addPrefetchOnNavigation(isEnabled: () -> Boolean) {
    // Writes to the shared storage instance rather than the builder, keyed by the feature class.
    FlexSettingsStorage.instance.put(PrefetchOnNavigationFeature::class, PrefetchOnNavigationFeature(isEnabled))
}
