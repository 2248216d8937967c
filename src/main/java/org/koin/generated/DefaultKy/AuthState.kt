package org.koin.generated.DefaultKy

import flow.Z_2
import sid.sdk.core.global.models.StandName

/**
 * Auth settings: plain getters plus three flows for stand, partner id and stand state.
 */
internal interface AuthState {
    fun isEnabled(): Boolean
    fun clientId(): String
    fun redirectUri(): String
    fun standName(): StandName
    val standFlow: Z_2
    val partnerIdFlow: Z_2
    val standStateFlow: Z_2
}
