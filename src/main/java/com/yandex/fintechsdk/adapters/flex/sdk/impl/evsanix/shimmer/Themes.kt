package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.shimmer

import kotlinx.serialization.Serializable

/**
 * @param dark value for the dark theme
 * @param light value for the light theme
 */
@Serializable
data class Themes(
    val dark: String? = null,
    val light: String? = null
)
