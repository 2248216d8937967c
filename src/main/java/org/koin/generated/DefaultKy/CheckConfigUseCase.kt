/*
 * Decides whether login is blocked, based on the config held in ConfigRamCore. checkConfig
 * refetches when the stand changed, when there is no cache, or when the cache is from another
 * calendar day. Otherwise it checks version "1.3.1" against the cached version data, and every
 * path ends in the blacklist check. Each dependency is declared as CoroutineScopes and cast from
 * lazyClient.value at each use, so an object of another type throws ClassCastException.
 * startConfigCheck cancels the previous configJob before it launches the next one. restoreConfig
 * copies a stored config for a partner into RAM.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.util.Log
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sid.sdk.core.logs.domain.models.SIDLogLevel

class CheckConfigUseCase(
    val coroutineScopes: CoroutineScopes,
    val generalRamStorage: CoroutineScopes,
    val configRamStorage: CoroutineScopes,
    val configInternalStorage: CoroutineScopes,
    val globalAnalytic: CoroutineScopes,
    val appContext: CoroutineScopes,
    val debugLogInitializer: CoroutineScopes
) {
    var configJob: Job? = null

    var isRunning = false

    // Returns true when the stand is blacklisted or the SDK version is blocked
    suspend fun checkConfig(
        stand: String,
        fetchConfig: () -> Job
    ): Boolean {
        // After this delay, any loadJob still running is joined before getConfig is read; a null
        // loadJob means no wait.
        delay(16L)

        (configRamStorage.lazyClient.value as ConfigRamCore).loadJob?.join()

        val cacheTime = (configRamStorage.lazyClient.value as ConfigRamCore).getConfig().cacheTime

        val currentStand = (configRamStorage.lazyClient.value as ConfigRamCore).getConfig().stand

        // The config's stand is compared with the session's standName. The stand parameter is used
        // only, lowercased, for the blacklist.
        val isDiffStandAndCurrent =
            currentStand != (generalRamStorage.lazyClient.value as AuthSession2).standName

        val currentTimeLong = Calendar.getInstance().timeInMillis

        val standLowercase = stand.lowercase()

        // Branches are tried in order, so a changed stand forces a refetch even with today's
        // cache. After any refetch, only the blacklist decides the result.
        return when {

            isDiffStandAndCurrent -> {
                Logger2.warn(
                    tag = "CheckConfigUseCaseCore",
                    message = "Reload config cause config is not same",
                )
                (debugLogInitializer.lazyClient.value as DebugLogSender).log(
                    logLevel = SIDLogLevel.DEBUG,
                    data = "Config: перезагрузка конфига, так как stand изменился",
                )
                fetchConfig().join()
                isBlacklisted(standLowercase)
            }

            // -1 means no cache time; restoreConfig skips stored configs that carry it.
            cacheTime == -1L  -> {
                Logger2.warn(
                    tag = "CheckConfigUseCaseCore",
                    message = "Start loading config from network no cache",
                )
                (debugLogInitializer.lazyClient.value as DebugLogSender).log(
                    logLevel = SIDLogLevel.DEBUG,
                    data = "Config: загрузка конфига из сети - нет кэша",
                )
                fetchConfig().join()
                isBlacklisted(standLowercase)
            }

            else -> {
                val currentTime = Calendar.getInstance().apply { time = Date(currentTimeLong) }
                val cacheTimeDate = Calendar.getInstance().apply { time = Date(cacheTime) }
                // Days are compared by calendar date in the default time zone, not by elapsed
                // time. A cache from 23:59 is expired at 00:01, but one from 00:01 is still used
                // at 23:59 the same day.
                val sameDay = currentTime.get(Calendar.DAY_OF_YEAR) == cacheTimeDate.get(Calendar.DAY_OF_YEAR)
                val sameYear = currentTime.get(Calendar.YEAR) == cacheTimeDate.get(Calendar.YEAR)
                val isSameDay = sameDay && sameYear

                when {
                    isSameDay  -> {
                        Logger2.warn(
                            tag = "CheckConfigUseCaseCore",
                            message = "Start check by config from cache",
                        )
                        (debugLogInitializer.lazyClient.value as DebugLogSender).log(
                            logLevel = SIDLogLevel.DEBUG,
                            data = "Config: проверка конфига из кэша",
                        )
                        val versionData = (configRamStorage.lazyClient.value as ConfigRamCore)
                            .getConfig().versionData.androidCheck
                        // Branch order makes a blocked version win over warning, and warning win
                        // over info. Versions are compared numerically, component by component.
                        val level = when {
                            versionData.errorSet.contains("1.3.1") -> VersionLevel.ERROR
                            // A warningVersion of "1.3.1" gives 0, which is WARNING, while "1.3"
                            // gives 1 and falls through. At 312, a currentVersion of "1.4" gives
                            // -1, which is INFO.
                            compareVersions("1.3.1", versionData.warningVersion) <= 0 -> VersionLevel.WARNING
                            compareVersions("1.3.1", versionData.currentVersion) < 0 -> VersionLevel.INFO
                            else -> VersionLevel.CURRENT
                        }

                        if (level != VersionLevel.CURRENT) {
                            val messageRes = (appContext.lazyClient.value as Context)
                                .getString(level.messageRes, "1.3.1")

                            when (level) {

                                VersionLevel.CURRENT -> {}

                                VersionLevel.INFO    -> Logger2.info(tag = "CONFIG_CORE", message = messageRes)

                                VersionLevel.WARNING -> Logger2.logError(tag = "CONFIG_CORE", message = messageRes)

                                VersionLevel.ERROR   -> Log.e("CONFIG_CORE", messageRes)

                            }
                        }

                        // isBlacklisted always runs first, so a blacklisted stand is reported even
                        // when the version is blocked. WARNING and INFO only log.
                        isBlacklisted(standLowercase) || level == VersionLevel.ERROR
                    }

                    else       -> {
                        Logger2.warn(
                            tag = "CheckConfigUseCaseCore",
                            message = "Start loading config from network expired cache",
                        )
                        (debugLogInitializer.lazyClient.value as DebugLogSender).log(
                            logLevel = SIDLogLevel.DEBUG,
                            data = "Config: загрузка конфига из сети - срок кэша истек",
                        )
                        fetchConfig().join()
                        isBlacklisted(standLowercase)
                    }
                }
            }

        }
    }

    fun isBlacklisted(
        stand: String
    ): Boolean {
        // Entries are lowercased but stand is not, so callers pass it lowercased. An empty
        // blacklist gives false.
        val standInBlackList = (configRamStorage.lazyClient.value as ConfigRamCore).getConfig()
            .blackList.any { it.lowercase() == stand }

        // A report is sent on every matching call.
        if(standInBlackList) (globalAnalytic.lazyClient.value as SidLoginBlockedReporter).report(BlockReason.BLACKLIST)

        return standInBlackList
    }

    fun startConfigCheck(
        callConfig: () -> Job
    ){
        val previousJob = configJob
        val scope = (coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope
        // The cancel does not wait, so the old job may still be finishing when the new one starts.
        previousJob?.cancel(null)

        configJob = scope.launch { runConfigCheck(callConfig) }
    }

    suspend fun restoreConfig(
        partnerID: String
    ) {
        val configByPartnerID = (configInternalStorage.lazyClient.value as ConfigStorage)
            .loadConfig(partnerID) ?: return

        // Nothing is saved when no config is stored or it has no cache time.
        if (configByPartnerID.cacheTime == -1L) return

        Logger2.info(
            tag = "CONFIG_CORE",
            message = "восстановлен из хранилища",
        )

        (debugLogInitializer.lazyClient.value as DebugLogSender).log(
            logLevel = SIDLogLevel.DEBUG,
            data = "Config: конфиг восстановлен из хранилища для partnerID=$partnerID",
        )

        (configRamStorage.lazyClient.value as ConfigRamCore).saveConfig(
            config = configByPartnerID
        )
    }

    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

}
