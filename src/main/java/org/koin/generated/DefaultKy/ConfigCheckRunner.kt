/*
 * Waits for the auth session's partner and stand jobs, resolves a partner ID, restores the config
 * for it and starts a config check. The resulting job is handed to setFlagCoroutine on the config
 * storage's dispatcher. The isRunning flag carries state between attempts: success clears it, a
 * first failure sets it and calls startConfigCheck again, and a failure while it is set falls back
 * to joining the restore job.
 */
package org.koin.generated.DefaultKy

import android.util.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sid.sdk.core.logs.domain.models.SIDLogLevel
import java.util.concurrent.CancellationException

internal suspend fun CheckConfigUseCase.runConfigCheck(restore: () -> Job) {
    delay(0.toLong())

    val authSessionData = generalRamStorage.lazyClient.value as AuthSession2
    if (authSessionData.partnerJob == null && authSessionData.standJob == null) {
        Logger2.logError("CheckConfigUseCaseCore", "Waiting for applying partnerID and stand")

        (debugLogInitializer.lazyClient.value as DebugLogSender).log(
            SIDLogLevel.DEBUG,
            "Config: ожидание partnerID и stand"
        )

        // Nothing to wait for yet: suspend for one day
        delay(86_400_000L)
    }

    // The partner job is joined before the stand job, and a null job is skipped, so when both are
    // still null after the long delay execution goes straight on.
    authSessionData.partnerJob?.join()
    authSessionData.standJob?.join()

    // Everything thrown inside lands in onFailure, including the IllegalStateException from
    // error() when the partner ID is blank.
    runCatching {
        val partnerId = authSessionData
            .resolvePartnerId()
            .takeIf { it.isNotBlank() }
            ?: error("partner ID не задан")

        restoreConfig(partnerId)

        val job = checkConfig(partnerId, restore)
        val configRamCore = configRamStorage.lazyClient.value as ConfigRamCore
        (configRamCore.coroutineScopes.lazyClient.value as CoroutineScopesCore)
            .dispatcher.value.launch {
                setFlagCoroutine(configRamCore, job)
            }

        isRunning = false
    }.onFailure { error ->
        if (error is CancellationException) {
            // Cancellation leaves without logging, retrying or restoring.
            return
        }

        if (!isRunning) {
            Log.e("CheckConfigUseCaseCore", "Failed to check partner by config", error)

            (debugLogInitializer.lazyClient.value as DebugLogSender).log(
                SIDLogLevel.ERROR,
                "Config: не удалось проверить партнера: ${error.message}"
            )

            // The flag is set before startConfigCheck, so a second failure takes the restore
            // branch instead of retrying again.
            isRunning = true
            startConfigCheck(restore)
        } else {
            Log.e("CheckConfigUseCaseCore", "We couldn't restore and load new config")

            (debugLogInitializer.lazyClient.value as DebugLogSender).log(
                SIDLogLevel.ERROR,
                "Config: не удалось восстановить и загрузить новую конфигурацию"
            )

            // Suspends until the restore job finishes before returning.
            restore().join()
        }
    }
}
