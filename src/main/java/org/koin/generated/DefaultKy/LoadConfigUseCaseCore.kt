/*
 * Turns a raw ConfigResponse into a ConfigModel for the current partner and stores it. loadConfig
 * reads the partner id, fills each missing field with a default, and lets per-partner maps and
 * lists override the common values. It then saves the model in RAM storage, saves the raw response
 * in internal storage, and logs the result. logError reports failures to logcat and to the debug
 * log sender.
 */
package org.koin.generated.DefaultKy

import android.util.Log
import android.webkit.URLUtil
import java.util.Calendar
import sid.sdk.core.global.models.StandName
import sid.sdk.core.logs.domain.models.SIDLogLevel

class LoadConfigUseCaseCore(
    @JvmField val configRepository: LazyDependency<ConfigRepository>,
    @JvmField val configRamStorage: LazyDependency<ConfigRamStorage>,
    @JvmField val configInternalStorage: LazyDependency<ConfigInternalStorage>,
    @JvmField val coroutineScopes: LazyDependency<*>,
    @JvmField val generalRamStorage: LazyDependency<GeneralRamStorage>,
    @JvmField val debugLogInitializer: LazyDependency<DebugLogSender>
) {
    /**
     * This is read at construction, so creating the class resolves the RAM config storage
     * immediately.
     */
    @JvmField
    var configState = (configRamStorage.lazyValue.value as ConfigRamStorageImpl).configFlow

    /**
     * Writes the error to logcat, then to the debug log at ERROR level, then writes the current
     * stand from general RAM storage at DEBUG level.
     */
    fun logError(error: ConfigLoadError) {
        Log.e(TAG, error.message)
        debugLogInitializer.lazyValue.value.log(
            SIDLogLevel.ERROR,
            "Config: ошибка - ${error.message}"
        )
        debugLogInitializer.lazyValue.value.log(
            SIDLogLevel.DEBUG,
            "Config: загрузка конфига не удалась для stand: ${(generalRamStorage.lazyValue.value as GeneralRamStorageImpl).stand}"
        )
    }

    /**
     * The partner id is read once here and is used for every per-partner lookup below.
     */
    suspend fun loadConfig(response: ConfigResponse, stand: StandName) {
        val partnerId = (generalRamStorage.lazyValue.value as GeneralRamStorageImpl).getPartnerId()

        val scopes = response.scopes ?: emptySet()
        val colors = response.design?.colors
        val colorsModel = if (colors == null) {
            ColorsModel()
        } else {
            ColorsModel(
                colors.primaryTitle ?: "",
                colors.primarySubtitle ?: "",
                colors.primaryItems ?: emptySet(),
                colors.secondaryTitle ?: "",
                colors.secondarySubtitle ?: "",
                colors.secondaryItems ?: emptySet()
            )
        }
        val design = DesignModel(colorsModel)
        val allowedPackages = response.allowedPackages ?: emptySet()

        // Per-partner entries take precedence over the common values
        var apiVersion = response.apiVersion ?: 1
        // Keys match when they contain the partner id, ignoring case, so partner "abc" matches key
        // "ABC-1". A value that is not a number, such as "v2", is skipped and keeps the common
        // version.
        val partnerApiVersion = response.partnerApiVersions?.entries
            ?.firstOrNull { it.key.contains(partnerId, ignoreCase = true) }
            ?.value
            ?.toIntOrNull()
        if (partnerApiVersion != null) {
            apiVersion = partnerApiVersion
        }

        // The lookup order is the partner URL, then the common baseUrl, then DEFAULT_URL.
        var baseUrl = response.partnerBaseUrls?.entries
            ?.firstOrNull { it.key.contains(partnerId, ignoreCase = true) }
            ?.value
            ?: response.baseUrl
            ?: ConfigDefaults.DEFAULT_URL
        // Any URL that URLUtil rejects falls back to DEFAULT_URL.
        if (baseUrl == ConfigDefaults.DEFAULT_URL || !URLUtil.isValidUrl(baseUrl)) {
            baseUrl = ConfigDefaults.DEFAULT_URL
        }

        // A per-partner flag wins; otherwise features.isEnabled is used, and a missing value gives
        // false.
        val partnerFlag = response.partnerFeatureFlags?.entries
            ?.firstOrNull { it.key.contains(partnerId, ignoreCase = true) }
            ?.value
            ?: (response.features?.isEnabled ?: false)

        val featuresResponse = response.features
        val baseFeatures = if (featuresResponse == null) {
            FeaturesModel()
        } else {
            FeaturesModel(
                featuresResponse.isEnabled ?: false,
                featuresResponse.isVisible ?: true,
                featuresResponse.isActive ?: true,
                featuresResponse.isForced ?: false
            )
        }
        // The result is true when features.isForced is true, or when any forcedPartners entry
        // contains the partner id; a missing list gives false.
        val forced = if (response.features?.isForced != true) {
            response.forcedPartners?.any { it.contains(partnerId, ignoreCase = true) } ?: false
        } else {
            true
        }
        val features = baseFeatures.withOverrides(partnerFlag, forced)

        // Records the load time in epoch milliseconds.
        val timestamp = Calendar.getInstance().timeInMillis
        val openMode = response.openMode ?: "browser"
        val description = response.description ?: ""
        val retryCount = response.retryCount ?: 1
        // This lookup needs an exact key match ignoring case, not a substring match, so "abc"
        // matches "ABC" but not "abc-1".
        val partnerItems = response.partnerItems?.entries
            ?.firstOrNull { it.key.equals(partnerId, ignoreCase = true) }
            ?.value
            ?: emptyList()

        val inFirstPartners = response.partnerSettings?.firstPartners
            ?.firstOrNull { it.contains(partnerId, ignoreCase = true) } != null
        // When enabledForAll is true, this flag is true for every partner; the first and third
        // lists have no such override. Missing partnerSettings leaves all three flags false and
        // count 0.
        val inSecondPartners = if (response.partnerSettings?.enabledForAll != true) {
            response.partnerSettings?.secondPartners
                ?.firstOrNull { it.contains(partnerId, ignoreCase = true) } != null
        } else {
            true
        }
        val inThirdPartners = response.partnerSettings?.thirdPartners
            ?.firstOrNull { it.contains(partnerId, ignoreCase = true) } != null
        val count = response.partnerSettings?.count ?: 0

        // The normalized model goes to RAM storage, and the unmodified response is then saved to
        // internal storage with its stand.
        val config = ConfigModel(
            scopes,
            stand,
            baseUrl,
            features,
            design,
            openMode,
            allowedPackages,
            apiVersion,
            timestamp,
            description,
            retryCount,
            partnerItems,
            inFirstPartners,
            inSecondPartners,
            inThirdPartners,
            count
        )
        (configRamStorage.lazyValue.value as ConfigRamStorageImpl).saveConfig(config)

        (configInternalStorage.lazyValue.value as ConfigInternalStorageImpl).saveConfig(response, stand)
        debugLogInitializer.lazyValue.value.log(
            SIDLogLevel.INFO,
            "Config: загружен stand=${stand}, partnerID=${partnerId}"
        )
        SdkLog.write(12, TAG, "Config loaded: stand=${stand}, partnerID=${partnerId}")
    }

    companion object {
        private const val TAG = "LoadConfigUseCaseCore"
    }
}
