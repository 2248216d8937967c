/*
 * Holds optional shimmer settings as a serializable data class; every property defaults to null,
 * so keys missing from the serialized input still decode.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.shimmer

import kotlinx.serialization.Serializable

/**
 * A null property only means the value was not supplied, since this class sets no fallback of its
 * own.
 */
@Serializable
internal data class ShimmerConfig(
    val color: Themes? = null,
    val colorExpression: String? = null,
    val dropoff: Float? = null,
    val duration: Int? = null,
    val intensity: Float? = null,
    val interpolator: String? = null,
    val preserveColorAlpha: Boolean? = null,
    val repeatDelay: Long? = null,
    val widthRatio: Float? = null
)
