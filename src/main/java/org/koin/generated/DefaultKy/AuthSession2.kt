package org.koin.generated.DefaultKy

import gp.C_2
import gp.g0_2
import gp.z_2

import flow.F_2
import jp.H_2
import flow.N_2
import flow.Z_2

import sid.sdk.core.global.models.StandName

class AuthSession2(val coroutineScopes: CoroutineScopes) : AuthSessionHolder, AuthState {
    override var isEnabled = false

    var partnerJob: g0_2? = null
    var standJob: g0_2? = null

    val otherStandValue = N_2.c(StandDefaults.otherStand)

    var partnerId: String = ""
    val partnerValue: F_2<String?> = N_2.c(null)
    val partnerState: F_2<String?> = partnerValue

    val partnerServiceName: String = "сервис партнера"

    override var clientId = ""

    val clickStreamStandsValue = N_2.c(ClickStreamDefaults.stands)
    val clickStreamStandsState = clickStreamStandsValue

    val textValue: F_2<String> = N_2.c("")

    override var standName = StandName.PROM

    val standValue: F_2<StandName> = N_2.c(standName)
    val standView: Z_2<StandName> = H_2(standValue)
    override val standState: Z_2<StandName> = standView

    override val textView: Z_2<String> = H_2(textValue)
    override val partnerStateView: Z_2<String?> = H_2(partnerState)

    override val redirectUri: String
        get() = resolvePartnerId()

    /**
     * Unlike setPartnerId and setStand, no field is written here, so the new stand is visible only
     * after the job runs.
     */
    fun setOtherStand(otherStand: Stand) {
        C_2.v(
            (coroutineScopes.lazyClient.value as ScopeProviderImpl).scope.value as z_2,
            null,
            null,
            OtherStandUpdate(this, otherStand, null),
            3
        )
        Logger2.info(12, "GRamStorageCore", "OIDCStand setted - $otherStand")
    }

    fun resolvePartnerId(): String {
        // A value already published to partnerState wins, and partnerId is the fallback until the
        // update job has run.
        return partnerState.value ?: partnerId
    }

    fun setPartnerId(partnerID: String) {
        // Stored synchronously before the job starts, so resolvePartnerId returns the new ID
        // immediately.
        partnerId = partnerID
        // The launched job is kept so the pending partner update can be referenced later.
        partnerJob = C_2.v(
            (coroutineScopes.lazyClient.value as ScopeProviderImpl).scope.value as z_2,
            null,
            null,
            PartnerIdUpdate(this, partnerID, null),
            3
        )
        Logger2.info(12, "GRamStorageCore", "PartnerID setted - $partnerID")
    }

    fun setClickStreamStands(stands: Chat) {
        C_2.v(
            (coroutineScopes.lazyClient.value as ScopeProviderImpl).scope.value as z_2,
            null,
            null,
            ClickStreamStandsUpdate(this, stands, null),
            3
        )
        Logger2.info(12, "GRamStorageCore", "ClickStreamStands setted - $stands")
    }

    fun setStand(stand: StandName) {
        // Stored synchronously so standName is current before standValue is updated by the job.
        standName = stand
        // Kept in standJob; standState only changes once this job runs on the client scope.
        standJob = C_2.v(
            (coroutineScopes.lazyClient.value as ScopeProviderImpl).scope.value as z_2,
            null,
            null,
            StandUpdate(this, stand, null),
            3
        )
        Logger2.info(12, "GRamStorageCore", "Current stand setted - $stand")
    }
}
