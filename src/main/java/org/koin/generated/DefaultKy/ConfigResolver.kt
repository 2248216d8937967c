/*
 * Derives per-id settings from a ConfigSource: feature toggles, a base URL and an integer. Each is
 * looked up by the first map entry whose key m.t accepts against id, falling back to source-wide
 * values and then fixed defaults. toState separately turns optional Android version config into
 * non-null SDK data.
 */
package org.koin.generated.DefaultKy

import android.webkit.URLUtil
import cp.m
import sid.sdk.core.global.models.StandName

public val defaultUrl: String = decodeCached(StandName.PROM.url)

public fun resolveFlags(root: ConfigSource, id: String): Toggles {
    // A matching flags entry overrides app2appDialogEnabled; with none, the stand config value or
    // false is used.
    val overrideFlag = root.flags?.entries?.firstOrNull { m.t(it.key, id, true) }?.value;
    val effectiveRedirect = root.standConfig?.app2appDialogEnabled ?: false
    val standConfig = root.standConfig
    val base = if (standConfig == null) {
        Toggles()
    } else {
        // Absent stand fields default per toggle: app-token and DOIDC toggles on, dialog and web
        // view off.
        Toggles(
            app2appDialogEnabled = standConfig.app2appDialogEnabled ?: false,
            sidAppTokenEnabled = standConfig.sidAppTokenEnabled ?: true,
            sidDOIDC2AppEnabled = standConfig.sidDOIDC2AppEnabled ?: true,
            sidWebViewEnabled = standConfig.sidWebViewEnabled ?: false,
        )
    }

    // The override flag and the key list take precedence over the stand config.
    return base.copy(
        app2appDialogEnabled = overrideFlag ?: effectiveRedirect,
        sidWebViewEnabled = root.standConfig?.sidWebViewEnabled == true || root.enabledKeys?.any { m.t(it, id, true) } == true,
    )
}

public fun AndroidVersionConfig?.toState(): VersionSdkData {
    // A null receiver or missing androidVersion yields default data; otherwise missing strings
    // become empty and missing sets empty.
    val androidVersion = this?.androidVersion
    return VersionSdkData(
        androidVersion = if (androidVersion != null) {
            AndroidVersionSdkData(
                currentVersion = androidVersion.currentVersion ?: "",
                warningVersion = androidVersion.warningVersion ?: "",
                errorSet = androidVersion.errorSet ?: setOf(),
                currentVersionELK = androidVersion.currentVersionELK ?: "",
                warningVersionELK = androidVersion.warningVersionELK ?: "",
                errorSetELK = androidVersion.errorSetELK ?: setOf(),
            )
        } else {
            AndroidVersionSdkData()
        }
    )
}

// Falls back to the default URL when the resolved one is the default itself or not a valid URL.
public fun resolveUrl(root: ConfigSource, id: String): String {
    val key = root.urlOverrides?.entries?.firstOrNull { m.t(it.key, id, true) }?.value ?: root.fallbackUrl ?: defaultUrl
    return if (key != defaultUrl && URLUtil.isValidUrl(key)) {
        key
    } else {
        defaultUrl
    }
}

public fun resolveInt(root: ConfigSource, id: String): Int {
    val base = root.timeoutSeconds ?: 1
    // Example: override "abc", or no override with timeoutSeconds null, gives 1; override "30"
    // gives 30.
    return root.intOverrides?.entries?.firstOrNull { m.t(it.key, id, true) }?.value?.toIntOrNull() ?: base
}
