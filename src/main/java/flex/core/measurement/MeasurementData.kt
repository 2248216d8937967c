/*
 * Holds the scenario, page and start time of one pending measurement.
 */
package flex.core.measurement

internal data class MeasurementData(
    val scenario: String,
    val page: String,
    val startTimestamp: Long
)
