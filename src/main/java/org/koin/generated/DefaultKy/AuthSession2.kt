package org.koin.generated.DefaultKy

import kotlinx.coroutines.Job as g0_2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableStateFlow as F_2
import kotlinx.coroutines.flow.StateFlow as Z_2
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import sid.sdk.core.global.models.StandName

class AuthSession2(val coroutineScopes: CoroutineScopes) : AuthSessionHolder {
    override var isEnabled = false

    var partnerJob: g0_2? = null
    var standJob: g0_2? = null

    val otherStandValue = MutableStateFlow(StandDefaults.otherStand)

    var partnerId: String = ""
        private set
    val partnerValue: F_2<String?> = MutableStateFlow(null)
    val partnerState: F_2<String?> = partnerValue

    val partnerServiceName: String = "сервис партнера"

    override var clientId = ""

    override var channel = ""

    val clickStreamStandsValue = MutableStateFlow(ClickStreamDefaults.stands)
    val clickStreamStandsState = clickStreamStandsValue

    val textValue: F_2<String> = MutableStateFlow("")

    /** The string pairs that CatchCollector hands on; nothing collects them yet. */
    val writer = MutableSharedFlow<StringPair>()

    override var standName = StandName.PROM

    val standValue: F_2<StandName> = MutableStateFlow(standName)
    val standView: Z_2<StandName> = standValue.asStateFlow()
    override val standState: Z_2<StandName> = standView

    override val textView: Z_2<String> = textValue.asStateFlow()
    override val partnerStateView: Z_2<String?> = partnerState.asStateFlow()

    override val redirectUri: String
        get() = resolvePartnerId()

    /**
     * Unlike setPartnerId and setStand, no field is written here, so the new stand is visible only
     * after the job runs.
     */
    fun setOtherStand(otherStand: Stand) {
        (coroutineScopes.lazyClient.value as CoroutineScopesCore).mainScope.value.launch {
            otherStandValue.emit(otherStand)
        }
        Logger2.info(tag = "GRamStorageCore", message = "OIDCStand setted - $otherStand")
    }

    /** The client id analytics events are sent with. */
    fun getAuthId(): String = clientId

    fun resolvePartnerId(): String {
        // The synchronously stored partnerId wins, and a value published to partnerState is the
        // fallback while no ID has been set.
        return partnerId.ifEmpty { partnerState.value ?: partnerId }
    }

    fun setPartnerId(partnerID: String) {
        // Stored synchronously before the job starts, so resolvePartnerId returns the new ID
        // immediately.
        partnerId = partnerID
        // The launched job is kept so the pending partner update can be referenced later.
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
        // Stored synchronously so standName is current before standValue is updated by the job.
        standName = stand
        // Kept in standJob; standState only changes once this job runs on the client scope.
        standJob = (coroutineScopes.lazyClient.value as CoroutineScopesCore).mainScope.value.launch {
            standValue.emit(stand)
        }
        Logger2.info(tag = "GRamStorageCore", message = "Current stand setted - $stand")
    }
}
