package flex.core.velocity

import flex.core.velocity.common.VelocityMonitoring

/** Hands each measure on to the velocity monitoring it was built with ([velocityMonitoringProxy]). */
class VelocityMonitoringProxy(velocityMonitoring: VelocityMonitoring) : VelocityMonitoring by velocityMonitoring
