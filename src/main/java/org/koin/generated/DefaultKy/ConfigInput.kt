package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName

/** The config the SDK's config server answers with; absent values stay null. */
class ConfigInput(
    val versionSet: Set<String>? = null,
    val cacheTime: String? = null,
    val updateTimeAppTokens: Int? = null,
    @SerializedName("toggles") val togglesResponse: TogglesResponse? = null,
    val versionSdkData: VersionSdkData? = null,
    val abUpdateTime: Int? = null,
    val hostWhiteList: Set<String>? = null,
    val blackList: Set<String>? = null,
    val isHideHeaderWebView: Boolean? = null,
    val isClearCookies: Boolean? = null,
    val abUrl: String? = null,
    val oidcWebUrl: String? = null,
    val retryCount: Int? = null,
    val abExperimentList: Map<String, List<ABExperimentItem>>? = null,
    val dynamicFlags: DynamicFlagsEntity? = null,
)
