package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.StateFlow
import sid.sdk.core.global.models.StandName

/**
 * Auth settings: plain values plus three flows for stand, partner id and text.
 */
interface AuthSessionHolder {
    var isEnabled: Boolean
    var clientId: String
    var channel: String
    val redirectUri: String
    var standName: StandName
    val standState: StateFlow<StandName>
    val partnerStateView: StateFlow<String?>
    val textView: StateFlow<String>
}
