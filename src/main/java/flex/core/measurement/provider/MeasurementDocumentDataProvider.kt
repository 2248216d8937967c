/*
 * Supplies the "trackingId" document-data entry from the measurement service. The key is always
 * returned, with a null value when there is no document or no id.
 */
package flex.core.measurement.provider

import flex.core.measurement.DocumentMeasurementService
import flex.core.model.Document
import flex.document.data.provider.DocumentDataProvider
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/** Отдаёт trackingId из [DocumentMeasurementService] для данных документа. */
internal class MeasurementDocumentDataProvider(
    private val documentMeasurementService: DocumentMeasurementService,
) : DocumentDataProvider {

    override fun provide(document: Document?): Pair<String, JsonElement?> {
        if (document == null) {
            return TRACKING_ID_KEY to null
        }

        // consumeTrackingId is called only for a non-null document, after the early return above.
        val trackingId = documentMeasurementService.consumeTrackingId()

        return TRACKING_ID_KEY to trackingId?.let { JsonPrimitive(it) }
    }

    companion object {
        private const val TRACKING_ID_KEY: String = "trackingId"
    }
}
