package org.koin.generated.DefaultKy

import kotlinx.coroutines.flow.StateFlow as Z_2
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
    val standState: Z_2<StandName>
    val partnerStateView: Z_2<String?>
    val textView: Z_2<String>
}
