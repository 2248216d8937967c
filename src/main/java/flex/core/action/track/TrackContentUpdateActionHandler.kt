/*
 * Starts one document measurement per handled TrackContentUpdateAction, tagged with a new random
 * id and with any dispatch start time found in the handling context.
 */
package flex.core.action.track

import flex.core.measurement.DocumentMeasurementService
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import java.util.UUID

class TrackContentUpdateActionHandler(
    private val documentMeasurementService: DocumentMeasurementService
): ActionHandler<TrackContentUpdateAction> {

    companion object {
        private const val DISPATCH_START_TIME_KEY = "dispatchStartTime"
    }

    override fun handle(
        action: TrackContentUpdateAction,
        context: HandlingContext
    ) {
        // A missing key or a non-Long value gives null instead of throwing, and the measurement
        // then starts without a dispatch time.
        val startTimeMillis = context.customProps[DISPATCH_START_TIME_KEY] as? Long
        val measurementId = UUID.randomUUID().toString()

        documentMeasurementService.startMeasurement(
            trackingId = measurementId,
            scenario = action.scenario,
            page = action.page,
            dispatchStartTime = startTimeMillis
        )
    }
}
