package flex.core.measurement.factoryUtils

import flex.core.measurement.DocumentMeasurementService
import flex.core.measurement.DocumentMeasurementServiceImpl
import flex.core.velocity.RenderingVelocityMonitoring
import kotlinx.coroutines.CoroutineScope

/** Создаёт [DocumentMeasurementService]. */
public fun createDocumentMeasurementService(
    monitoring: RenderingVelocityMonitoring,
    scope: CoroutineScope,
    currentTimeProvider: () -> Number,
): DocumentMeasurementService = DocumentMeasurementServiceImpl(
    monitoring,
    scope,
    currentTimeProvider,
)
