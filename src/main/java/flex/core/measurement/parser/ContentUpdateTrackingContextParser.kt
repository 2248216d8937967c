package flex.core.measurement.parser

import flex.core.measurement.ContentUpdateTrackingContext
import flex.core.model.SharedData
import flex.parser.shared.SharedDataSliceParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Парсит [ContentUpdateTrackingContext] из значения по ключу trackingId.
 * Пустое или не строковое значение даёт контекст без trackingId.
 */
class ContentUpdateTrackingContextParser : SharedDataSliceParser() {

    /**
     * Must match the key MeasurementDocumentDataProvider writes the tracking id under.
     */
    override val jsonKey: String = "trackingId"
    override val sharedDataParserType: String = "ContentUpdateTrackingContext"

    @Suppress("TooGenericExceptionCaught") // Parse exception matters nothing, so return null.
    override fun tryParse(json: Json, source: JsonElement): SharedData.Slice? {
        return try {
            // A non-string or blank source still gives a context, with a null trackingId.
            ContentUpdateTrackingContext(
                trackingId = (source as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf(String::isNotBlank),
            )
        } catch (exception: Exception) {
            // Any exception gives null, so no slice is added for this key.
            return null
        }
    }
}
