package org.koin.generated.DefaultKy

import android.util.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sid.sdk.core.logs.domain.models.SIDLogLevel
import java.util.concurrent.CancellationException

/**
 * Both partner ID and stand jobs are awaited before the partner ID is read, since that read
 * depends on them.
 */
private suspend fun CheckConfigUseCase.runConfigCheck(restore: () -> Deferred<*>) {
    delay(0.toLong())

    val authSessionData = generalRamStorage.authSessionHolder.value
    // Only when neither job exists yet; if either one is set, the awaits below wait for it
    // instead.
    if (authSessionData.partnerIdJob == null && authSessionData.standJob == null) {
        Logger2.logError("CheckConfigUseCaseCore", "Waiting for applying partnerID and stand")

        debugLogInitializer.debugLogSender.value.log(
            SIDLogLevel.DEBUG,
            "Config: ожидание partnerID и stand"
        )

        // Nothing to wait for yet: suspend for one day
        delay(86_400_000L)
    }

    authSessionData.partnerIdJob?.await()
    authSessionData.standJob?.await()

    runCatching {
        val partnerId = authSessionData
            .getPartnerId()
            .takeIf { it.isNotBlank() }
            ?: error("partner ID не задан")

        restoreConfig(partnerId)

        val job = checkConfig(partnerId, restore)
        val configRamCore = configRamStorage.configRamCore.value
        (configRamCore.coroutineScopes.lazyClient.value as CoroutineScopesCore)
            .createDispatcher.value.launch {
                applyPartnerCheck(configRamCore, job)
            }

        // Cleared after success, so a later failure is again treated as a first failure.
        isRunning = false
    }.onFailure { error ->
        if (error is CancellationException) {
            return
        }

        // First failure: set the flag and restart the check once. A failure while the flag is set
        // falls back to restore.
        if (!isRunning) {
            Log.e("CheckConfigUseCaseCore", "Failed to check partner by config", error)

            debugLogInitializer.debugLogSender.value.log(
                SIDLogLevel.ERROR,
                "Config: не удалось проверить партнера: ${error.message}"
            )

            isRunning = true
            startConfigCheck(restore)
        } else {
            Log.e("CheckConfigUseCaseCore", "We couldn't restore and load new config")

            debugLogInitializer.debugLogSender.value.log(
                SIDLogLevel.ERROR,
                "Config: не удалось восстановить и загрузить новую конфигурацию"
            )

            restore().await()
        }
    }
}
