package flex.core.measurement

import flex.core.query.DocumentQuery
import flex.engine.EngineContext
import flex.engine.tracker.DocumentTracker
import flex.loader.DocumentFetchResult

/**
 * Completes the content-update measurement that a loaded document answers (the tracking id in its
 * shared data, see ContentUpdateTrackingContext), then tells [tracker] as it would have been told.
 */
class MeasurementCompletingTracker(
    private val documentMeasurementService: DocumentMeasurementService,
    private val tracker: DocumentTracker,
) : DocumentTracker by tracker {
    override fun onDocumentLoadingFinished(context: EngineContext, query: DocumentQuery, result: DocumentFetchResult, tags: List<String>) {
        documentMeasurementService.completeMeasurement(result.document.shared, null)
        tracker.onDocumentLoadingFinished(context, query, result, tags)
    }
}
