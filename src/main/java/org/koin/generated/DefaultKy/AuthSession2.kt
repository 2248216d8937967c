/*
 * Keeps the current session settings (partner ID, stand, other stand, click-stream stands, client
 * id and channel) and publishes several of them as observable flows. Each setter writes any plain
 * field first, then launches an emit on the main scope taken from coroutineScopes, then logs. So
 * synchronous readers see the new value at once, while flow collectors get it only after the
 * launched coroutine runs. The setters need coroutineScopes.lazyClient.value to be a
 * CoroutineScopesCore, or the cast throws. Read-only StateFlow views wrap the mutable flows for
 * outside consumers.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import sid.sdk.core.global.models.StandName

class AuthSession2(val coroutineScopes: CoroutineScopes) : AuthSessionHolder {
    override var isEnabled = false

    /**
     * Replaced by each setPartnerId call; the earlier Job is not cancelled.
     */
    var partnerJob: Job? = null
    var standJob: Job? = null

    val otherStandValue = MutableStateFlow(StandDefaults.otherStand)

    var partnerId: String = ""
        private set
    val partnerValue: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * The same object as partnerValue, so emits in setPartnerId reach partnerStateView through it.
     */
    val partnerState: MutableStateFlow<String?> = partnerValue

    val partnerServiceName: String = "сервис партнера"

    override var clientId = ""

    override var channel = ""

    val clickStreamStandsValue = MutableStateFlow(ClickStreamDefaults.stands)
    /**
     * The same object as clickStreamStandsValue.
     */
    val clickStreamStandsState = clickStreamStandsValue

    val textValue: MutableStateFlow<String> = MutableStateFlow("")

    /** The string pairs that CatchCollector hands on; nothing collects them yet. */
    val writer = MutableSharedFlow<StringPair>()

    override var standName = StandName.PROM

    /**
     * Seeded from standName when the object is built, so both start at PROM until setStand runs.
     */
    val standValue: MutableStateFlow<StandName> = MutableStateFlow(standName)
    val standView: StateFlow<StandName> = standValue.asStateFlow()
    override val standState: StateFlow<StandName> = standView

    override val textView: StateFlow<String> = textValue.asStateFlow()
    override val partnerStateView: StateFlow<String?> = partnerState.asStateFlow()

    /**
     * Recomputed on every read, so it tracks partner ID changes.
     */
    override val redirectUri: String
        get() = resolvePartnerId()

    /**
     * Keeps no plain field, so the new stand is visible only through otherStandValue, and only
     * once the launched emit has run.
     */
    fun setOtherStand(otherStand: Stand) {
        (coroutineScopes.lazyClient.value as CoroutineScopesCore).mainScope.value.launch {
            otherStandValue.emit(otherStand)
        }
        Logger2.info(tag = "GRamStorageCore", message = "OIDCStand setted - $otherStand")
    }

    /** The client id analytics events are sent with. */
    fun getAuthId(): String = clientId

    /**
     * For example, with partnerId "" and partnerState "p1" the result is "p1"; with both empty or
     * null the result is "".
     */
    fun resolvePartnerId(): String {
        // The synchronously stored partnerId wins, and a value published to partnerState is the
        // fallback while no ID has been set.
        return partnerId.ifEmpty { partnerState.value ?: partnerId }
    }

    fun setPartnerId(partnerID: String) {
        // Set before the launch so that resolvePartnerId returns the new ID even before the emit
        // reaches partnerValue.
        partnerId = partnerID
        partnerJob = (coroutineScopes.lazyClient.value as CoroutineScopesCore).mainScope.value.launch {
            partnerValue.emit(partnerID)
        }
        Logger2.info(tag = "GRamStorageCore", message = "PartnerID setted - $partnerID")
    }

    fun setClickStreamStands(stands: Chat) {
        (coroutineScopes.lazyClient.value as CoroutineScopesCore).mainScope.value.launch {
            clickStreamStandsValue.emit(stands)
        }
        Logger2.info(tag = "GRamStorageCore", message = "ClickStreamStands setted - $stands")
    }

    fun setStand(stand: StandName) {
        // Set before the launch so that standName is current while standState still holds the old
        // value.
        standName = stand
        standJob = (coroutineScopes.lazyClient.value as CoroutineScopesCore).mainScope.value.launch {
            standValue.emit(stand)
        }
        Logger2.info(tag = "GRamStorageCore", message = "Current stand setted - $stand")
    }
}
