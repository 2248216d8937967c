/*
 * Contract for starting a content update measurement, handing out its tracking ID and completing
 * it.
 */
package flex.core.measurement

import flex.core.model.SharedData

interface DocumentMeasurementService {
    fun startMeasurement(trackingId: String, scenario: String, page: String, dispatchStartTime: Long?)
    fun completeMeasurement(sharedData: SharedData, path: String?)
    fun consumeTrackingId(): String?
}
