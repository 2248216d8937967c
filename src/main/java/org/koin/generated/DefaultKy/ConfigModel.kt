/*
 * Holds the SDK's configuration values and a shared default instance. It is a plain class, not a
 * data class, so it has no copy and no generated equals or hashCode, and two instances compare by
 * identity.
 */
package org.koin.generated.DefaultKy

import sid.sdk.core.global.models.StandName

class ConfigModel(
    val blackList: Set<String>,
    val stand: StandName,
    val oidcWebUrl: String,
    val toggles: Toggles,
    val versionData: VersionSdkData,
    val ssoOpenIn: String,
    val hostWhiteList: Set<String>,
    val updateTimeAppToken: Int,
    val cacheTime: Long,
    val abUrl: String,
    val abUpdateTime: Int,
    val abExperimentList: List<ABExperimentItem>,
    val isHideHeaderWebView: Boolean,
    val isClearCookies: Boolean,
    val isCanDebug: Boolean,
    val timerShowNativeLoad: Int
){
    /**
     * The string fields oidcWebUrl, ssoOpenIn and abUrl are printed inside single quotes, and
     * every other field is printed with its own toString.
     */
    override fun toString(): String =
        "ConfigModel(blackList=$blackList, stand=$stand, oidcWebUrl='$oidcWebUrl', toggles=$toggles" +
            ", versionData=$versionData, ssoOpenIn='$ssoOpenIn', hostWhiteList=$hostWhiteList" +
            ", updateTimeAppToken=$updateTimeAppToken, cacheTime=$cacheTime, abUrl='$abUrl', abUpdateTime=" +
            "$abUpdateTime, abExperimentList=$abExperimentList, isHideHeaderWebView=$isHideHeaderWebView, isClearCookies=" +
            "$isClearCookies, isCanDebug=$isCanDebug, timerShowNativeLoad=$timerShowNativeLoad)"

    companion object{
        @JvmField
        val defaultConfig = ConfigModel(
            blackList = emptySet(),
            stand = StandName.PROM,
            oidcWebUrl = StandName.PROM.url.decodeCached(),
            toggles = Toggles(),
            versionData = VersionSdkData(),
            ssoOpenIn = "browser",
            hostWhiteList = emptySet(),
            updateTimeAppToken = 1,
            cacheTime = -1L,
            abUrl = "",
            abUpdateTime = 1,
            abExperimentList = emptyList(),
            isHideHeaderWebView = false,
            isClearCookies = false,
            isCanDebug = false,
            timerShowNativeLoad = 0
        )
    }
}
