package flex.core.measurement.factoryUtils

import flex.core.measurement.DocumentMeasurementService
import flex.core.measurement.DocumentMeasurementServiceImpl
import flex.core.velocity.RenderingVelocityMonitoring
import kotlinx.coroutines.CoroutineScope as z_2

/** Создаёт [DocumentMeasurementService]. */
public fun createDocumentMeasurementService(
    monitoring: RenderingVelocityMonitoring,
    scope: z_2,
    currentTimeProvider: () -> Number,
): DocumentMeasurementService = DocumentMeasurementServiceImpl(
    monitoring,
    scope,
    currentTimeProvider,
)
