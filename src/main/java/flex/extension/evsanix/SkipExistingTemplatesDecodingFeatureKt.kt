/*
 * Registers a SkipExistingTemplatesDecodingFeature wrapping the given check in the shared settings
 * storage, keyed by its class.
 */
@file:JvmName("SkipExistingTemplatesDecodingFeatureKt")

package flex.extension.evsanix

import flex.settings.FlexSettingsBuilder
import flex.settings.FlexSettingsStorage

@Suppress("unused")
fun FlexSettingsBuilder.addSkipExistingTemplatesDecoding(isEnabled: () -> Boolean) {
    FlexSettingsStorage.instance.put(SkipExistingTemplatesDecodingFeature::class, SkipExistingTemplatesDecodingFeature(isEnabled))
}
