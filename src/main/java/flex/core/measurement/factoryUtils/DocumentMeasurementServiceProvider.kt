package flex.core.measurement.factoryUtils

import Kn.a_2
import flex.core.measurement.DocumentMeasurementService
import flex.core.measurement.DocumentMeasurementServiceImpl
import flex.core.velocity.RenderingVelocityMonitoring
import gp.z_2

/** Создаёт [DocumentMeasurementService]. */
public fun createDocumentMeasurementService(
    monitoring: RenderingVelocityMonitoring,
    scope: z_2,
    currentScreenUrlProvider: a_2,
): DocumentMeasurementService = DocumentMeasurementServiceImpl(
    monitoring,
    scope,
    currentScreenUrlProvider,
)
