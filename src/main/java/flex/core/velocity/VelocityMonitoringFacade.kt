/*
 * Combines the fetching, decoding, rendering, FPS and caching monitoring interfaces into one type
 * that a single implementation must satisfy.
 */
package flex.core.velocity

import flex.core.velocity.common.DecodingVelocityMonitoring

interface VelocityMonitoringFacade :
    FetchingVelocityMonitoring, DecodingVelocityMonitoring,
    RenderingVelocityMonitoring, FpsMonitoring, CachingVelocityMonitoring
