/*
 * Keeps the SDK configuration as one JSON string under "sid_config" in a private preferences file
 * and rebuilds a per-partner ConfigModel from it. saveConfig flattens a ConfigInput and stand into
 * a StoredConfig, serializes it and writes it under the write lock; loadConfig reads the string
 * under the read lock, deserializes it and resolves partner-specific values with defaults. The
 * Context comes from lazyClient of the given CoroutineScopes, so that value must be a Context or
 * the casts throw.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.content.SharedPreferences
import java.util.Calendar
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import sid.sdk.core.global.models.StandName

class ConfigStorage(private val context: CoroutineScopes) : SharedPreferencesProvider {

    /**
     * Resolved once at construction through SharedPreferencesProvider with createPreferences as
     * the factory; if it is null, loadConfig returns null and saveConfig writes nothing.
     */
    private val preferences: SharedPreferences? = this.getSharedPreferences(
        context.lazyClient.value as Context,
        "config_store",
        Context.MODE_PRIVATE,
        { createPreferences(this) }
    )

    /**
     * Guards the preference key: saveConfig takes the write side, loadConfig the read side for the
     * string fetch only.
     */
    private val lock = ReentrantReadWriteLock()

    private companion object {
        // The file name is the package name glued to "config_store" with no separator, e.g.
        // "com.exampleconfig_store".
        private fun createPreferences(storage: ConfigStorage): SharedPreferences = (storage.context
            .lazyClient.value as Context)
            .getSharedPreferences(
                "${(storage.context.lazyClient.value as Context).packageName}config_store",
                Context.MODE_PRIVATE
            )
    }

    fun loadConfig(partnerID: String): ConfigModel? {
        val readLock = lock.readLock()
        val jsonString = readLock.withLock {
            // A missing key yields an empty string, not null, so deserialization is still
            // attempted.
            preferences?.getString("sid_config", "")
        }
        val configStore = jsonString?.let {
            GsonParserKt.deserialize(it, StoredConfig::class) as StoredConfig?
        }
        val finalConfig = configStore?.let { store ->
            runCatching {
                val blackList = store.blackList ?: setOf()
                val androidVersionMap = store.androidVersion.toVersionData()
                val whiteList = store.hostWhiteList ?: setOf()
                val code = store.resolveCode(partnerID)
                val name = store.resolveName(partnerID)
                val toggle = store.resolveToggles(partnerID)
                val updateTime = store.updateTime ?: -1L
                val standName = store.standName ?: StandName.PROM
                val cacheTime = store.cacheTime ?: "browser"
                val webUrl = store.abUrl ?: ""
                val retryCount = store.retryCount ?: 1
                // Takes the first experiment list whose key equals partnerID ignoring case; no
                // match gives an empty list.
                val abExperimentList = store.abExperimentList?.entries
                    ?.firstOrNull { (key, _) -> key.equals(partnerID, ignoreCase = true) }
                    ?.value
                    ?: emptyList()
                // Flag lists match by case-insensitive substring, so an entry "PartnerX,other"
                // matches partnerID "partnerx".
                val isHideHostWebView =
                    store.dynamicFlags?.hideHostWebViewSet?.any { it.contains(partnerID, ignoreCase = true) }
                        ?: false
                // Cookies are cleared when the global switch is on or the partner is listed;
                // either alone suffices.
                val isClearCookies = store.dynamicFlags?.webViewClearEnabled == true ||
                    (store.dynamicFlags?.webViewClearList
                        ?.any { it.contains(partnerID, ignoreCase = true) }
                        ?: false)
                val isDebugMode =
                    store.dynamicFlags?.debugModeList?.any { it.contains(partnerID, ignoreCase = true) }
                        ?: false
                val timerShowNativeLoad = store.dynamicFlags?.timerShowNativeLoad ?: 0

                ConfigModel(
                    blackList,
                    standName,
                    name,
                    toggle,
                    androidVersionMap,
                    cacheTime,
                    whiteList,
                    code,
                    updateTime,
                    webUrl,
                    retryCount,
                    abExperimentList,
                    isHideHostWebView,
                    isClearCookies,
                    isDebugMode,
                    timerShowNativeLoad,
                )
            }.getOrNull()
        }
        // Both the raw stored form and the converted model are logged, so a null result can be
        // told apart from a missing store.
        Logger2.info(tag = "CONFIG_STORAGE_CORE", message = "Запрошен - $configStore")
        Logger2.info(tag = "CONFIG_STORAGE_CORE", message = "Преобразован - $finalConfig")

        return finalConfig
    }

    /**
     * Input fields go positionally into StoredConfig, with the current time in milliseconds as the
     * save stamp and retryCount defaulting to 1; a missing togglesResponse leaves every toggle
     * null.
     */
    fun saveConfig(config: ConfigInput, stand: StandName) {
        val configValue = StoredConfig(
            config.versionSet,
            config.cacheTime,
            config.updateTimeAppTokens,
            ToggleValues(
                sidjs_enabled = config.togglesResponse?.sidWebViewEnabled,
                sdkiwvisopen_enabled = config.togglesResponse?.sidDOIDC2AppEnabled,
                sdkaccesstokentechcall_enabled = config.togglesResponse?.sidAppTokenEnabled,
                sdkopenapp_enabled = config.togglesResponse?.app2appDialogEnabled,
            ),
            AndroidVersionHolder(
                android = AndroidVersionSdkDataEntity(
                    config.versionSdkData?.androidCheck?.currentVersion,
                    config.versionSdkData?.androidCheck?.warningVersion,
                    config.versionSdkData?.androidCheck?.errorSet,
                    config.versionSdkData?.androidCheck?.currentVersionELK,
                    config.versionSdkData?.androidCheck?.warningVersionELK,
                    config.versionSdkData?.androidCheck?.errorSetELK,
                ),
            ),
            config.abUpdateTime,
            config.hostWhiteList,
            config.blackList,
            config.isHideHeaderWebView,
            config.isClearCookies,
            config.abUrl,
            Calendar.getInstance().timeInMillis,
            stand,
            config.oidcWebUrl,
            config.retryCount ?: 1,
            config.abExperimentList,
            config.dynamicFlags?.let {
                // Dynamic flags are copied only when present; otherwise the stored value is null
                // and loadConfig falls back to false and 0.
                DynamicFlagsEntity(
                    it.hideHostWebViewSet,
                    it.webViewClearEnabled,
                    it.webViewClearList,
                    it.debugModeList,
                    it.timerShowNativeLoad,
                )
            }
        )
        // A null serialization result is stored as an empty string, replacing the previous value.
        val jsonString = GsonParserKt.serialize(configValue, StoredConfig::class).orEmpty()

        lock.write {
            preferences?.let {
                val editor = it.edit()
                editor.putString("sid_config", jsonString)
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so a following loadConfig sees the new value.
                editor.apply()
            }
        }
        // Logged even when preferences is null and nothing was written.
        Logger2.info(tag = "CONFIG_STORAGE_CORE", message = "Сохранен - $configValue")
    }
}
