package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.performance

import flex.core.velocity.common.DecodingVelocityMonitoring
import rendering.RenderingEventsListener

/** The decoding monitor of the left-out DI component: it takes the rendering listener and, as the interface, hears and keeps nothing. */
class DecodingVelocityMonitoringImpl(
    @Suppress("unused") private val renderingEventsListener: RenderingEventsListener,
) : DecodingVelocityMonitoring
