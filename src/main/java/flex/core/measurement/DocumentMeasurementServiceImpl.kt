/*
 * Times content updates between a start and a completion: startMeasurement records scenario, page
 * and start time under a tracking ID and marks that ID as pending, consumeTrackingId hands the
 * pending ID out once, and completeMeasurement later finds the ID in SharedData, removes the
 * measurement and reports the interval to RenderingVelocityMonitoring. Start and consume are
 * synchronized on the instance; completion runs in a coroutine and shares only the concurrent map
 * with them.
 */
package flex.core.measurement

import flex.core.model.SharedData
import flex.core.velocity.ContentUpdateInfo
import flex.core.velocity.RenderingVelocityMonitoring
import flex.feature.velocity.shared.VelocityInfoSharedData
import flex.logger.FlexLogger
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import flex.utils.kotlin.default
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DocumentMeasurementServiceImpl(
    private val velocityMonitoring: RenderingVelocityMonitoring,
    private val coroutineScope: CoroutineScope,
    private val currentTimeProvider: () -> Number,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.default()
) : DocumentMeasurementService {

    @Volatile
    private var currentTrackingId: String? = null

    private val activeMeasurements = ConcurrentHashMap<String, MeasurementData>()
    private val logger = FlexLogger(tags = logTags("DocumentMeasurementService"))

    /**
     * Reading and clearing under the lock means each pending ID is returned to at most one caller;
     * a second call returns null until the next start.
     */
    @Synchronized
    override fun consumeTrackingId(): String? {
        val id = currentTrackingId
        currentTrackingId = null
        return id
    }

    @Synchronized
    override fun startMeasurement(trackingId: String, scenario: String, page: String, dispatchStartTime: Long?) {
        val startTime = dispatchStartTime ?: currentTimeProvider().toLong()
        // Example: start("a") then start("b") before any consume keeps "a" pending, yet both are
        // timed; consume returns "a", and "b" can still complete if its ID reaches SharedData.
        if (currentTrackingId != null && currentTrackingId != trackingId) {
            logger.debug(
                context = logContext("newScenario" to scenario, "newPage" to page),
                message = "Active tracking ID not consumed before starting new measurement. Keeping first tracking ID."
            )
            activeMeasurements[trackingId] = MeasurementData(scenario, page, startTime)
            return
        }
        currentTrackingId = trackingId
        activeMeasurements[trackingId] = MeasurementData(scenario, page, startTime)
    }

    override fun completeMeasurement(sharedData: SharedData, path: String?) {
        // The end time is read when the coroutine runs, not when this method is called.
        coroutineScope.launch(defaultDispatcher) {
            val trackingId = sharedData.take(ContentUpdateTrackingContext::class)?.trackingId ?: return@launch
            // Removing makes completion one-shot: a second completion for the same ID finds
            // nothing and only logs.
            val measurement = activeMeasurements.remove(trackingId)
            if (measurement == null) {
                logger.debug(
                    context = logContext("trackingId" to trackingId, "path" to path),
                    message = "Attempting to complete measurement for unknown tracking ID"
                )
                return@launch
            }

            val velocityInfo = sharedData.take(VelocityInfoSharedData::class)?.velocityInfo ?: emptyMap()

            val contentUpdateInfo = ContentUpdateInfo(
                scenario = measurement.scenario,
                start = measurement.startTimestamp,
                end = currentTimeProvider().toLong(),
                velocityInfo = velocityInfo
            )
            val pathToUse = path ?: measurement.page
            velocityMonitoring.logContentUpdate(pathToUse, contentUpdateInfo)
        }
    }
}
