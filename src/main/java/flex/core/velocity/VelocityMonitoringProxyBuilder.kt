/*
 * Gives a Kotlin builder DSL for VelocityMonitoringProxy. The block assigns velocityMonitoringArg,
 * and build then wraps that value in a new proxy.
 */
package flex.core.velocity

import flex.core.velocity.common.VelocityMonitoring

class VelocityMonitoringProxyBuilder {
    var velocityMonitoringArg: VelocityMonitoring? = null

    /**
     * If the block never set the argument, requireNotNull throws IllegalArgumentException instead
     * of building a proxy.
     */
    fun build(): VelocityMonitoringProxy =
        VelocityMonitoringProxy(requireNotNull(velocityMonitoringArg))
}

fun velocityMonitoringProxy(block: VelocityMonitoringProxyBuilder.() -> Unit): VelocityMonitoringProxy {
    val builder = VelocityMonitoringProxyBuilder()
    builder.block()
    return builder.build()
}
