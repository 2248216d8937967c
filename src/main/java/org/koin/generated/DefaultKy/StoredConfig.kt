/*
 * Keeps the config as ConfigStorage saved it, with every field nullable, and turns it into the
 * values the SDK uses. Wherever a field is missing, a default takes its place. resolveToggles
 * fills each absent toggle from a default Toggles, and toVersionData turns absent version data
 * into empty strings and sets.
 */
package org.koin.generated.DefaultKy

import android.webkit.URLUtil
import sid.sdk.core.global.models.StandName

/** The config as ConfigStorage keeps it: what the server sent, with the stand and the time it was saved. */
class StoredConfig(
    val versionSet: Set<String>?,
    val cacheTime: String?,
    val updateTimeAppTokens: Int?,
    val toggles: ToggleValues?,
    val androidVersion: AndroidVersionHolder?,
    val abUpdateTime: Int?,
    val hostWhiteList: Set<String>?,
    val blackList: Set<String>?,
    val isHideHeaderWebView: Boolean?,
    val isClearCookies: Boolean?,
    val abUrl: String?,
    val updateTime: Long?,
    val standName: StandName?,
    val oidcWebUrl: String?,
    val retryCount: Int?,
    val abExperimentList: Map<String, List<ABExperimentItem>>?,
    val dynamicFlags: DynamicFlagsEntity?,
) {
    /**
     * partnerID is not read. A null stored value gives 1; a stored 30 gives 30.
     */
    fun resolveCode(partnerID: String): Int = updateTimeAppTokens ?: 1

    /** The stored sign-in web address, or the production stand's when none or no valid one was stored. */
    fun resolveName(partnerID: String): String = oidcWebUrl?.takeIf { URLUtil.isValidUrl(it) } ?: StandName.PROM.url.decodeCached()

    /**
     * A default Toggles is built once per call, and each null stored toggle takes its value from
     * it. A stored false still wins over a default true.
     */
    fun resolveToggles(partnerID: String): Toggles {
        val defaults = Toggles()
        return Toggles(
            toggles?.sidjs_enabled ?: defaults.sidWebViewEnabled,
            toggles?.sdkiwvisopen_enabled ?: defaults.sidDOIDC2AppEnabled,
            toggles?.sdkaccesstokentechcall_enabled ?: defaults.sidAppTokenEnabled,
            toggles?.sdkopenapp_enabled ?: defaults.app2appDialogEnabled,
        )
    }
}

class ToggleValues(
    val sidjs_enabled: Boolean?,
    val sdkiwvisopen_enabled: Boolean?,
    val sdkaccesstokentechcall_enabled: Boolean?,
    val sdkopenapp_enabled: Boolean?,
)

class AndroidVersionHolder(val android: AndroidVersionSdkDataEntity?)

/**
 * A null holder or a null android gives an empty VersionSdkData. Otherwise, missing strings become
 * empty and error lists become sets of strings, in which equal strings collapse into one.
 */
fun AndroidVersionHolder?.toVersionData(): VersionSdkData {
    val android = this?.android ?: return VersionSdkData()
    return VersionSdkData(
        AndroidVersionSdkData2(
            android.currentVersion ?: "",
            android.warningVersion ?: "",
            android.errorSet?.map { it.toString() }?.toSet() ?: emptySet(),
            android.currentVersionELK ?: "",
            android.warningVersionELK ?: "",
            android.errorSetELK?.map { it.toString() }?.toSet() ?: emptySet(),
        )
    )
}
