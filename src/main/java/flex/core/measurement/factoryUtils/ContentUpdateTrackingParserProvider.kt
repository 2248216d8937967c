/*
 * Registers the trackingId shared-data parser on a DocumentJsonProviderBuilder through an
 * extension function.
 */
package flex.core.measurement.factoryUtils

import flex.core.factory.api.DocumentJsonProviderBuilder
import flex.core.measurement.parser.ContentUpdateTrackingContextParser

/**
 * Добавляет парсер shared данных [flex.core.measurement.ContentUpdateTrackingContext].
 */
public fun DocumentJsonProviderBuilder.addContentUpdateTracking() {
    // Each call adds a new parser instance.
    addSharedDataParser(ContentUpdateTrackingContextParser())
}
