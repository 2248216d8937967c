/*
 * Shows the web authentication screen and swaps in an error banner when the web view reports a
 * failure. Partner preferences from a lazily fetched shared storage flow are mirrored into Compose
 * state. The theme color for the current light or dark mode comes from those preferences, with
 * fixed colors as the fallback. A remembered visibility flag picks the branch: the web view's
 * failure callback clears it, and the banner's refresh action sets it again after calling
 * onRefreshErrorScreen.
 */
package org.koin.generated.DefaultKy

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import sid.sdk.core.global.models.SIDPreferencesCore

private val lazyDelegate: Lazy<UiRamStorage> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, UiRamStorageLookup.instance)

@Composable
fun WebAuthContent(
    url: () -> String,
    modifier: Modifier = Modifier,
    webViewNotAllow: () -> Unit,
    closeButtonListener: () -> Unit,
    deeplinkWasRun: (Uri) -> Unit,
    onErrorScreen: () -> Unit,
    onRefreshErrorScreen: () -> Unit,
    onRedirectCT: () -> Unit,
    cancelSMSInput: () -> Unit
) {
    val propertiesState = (lazyDelegate.value as UiRamStorageCore).propertiesState
    // Mirrors the storage flow into a Compose state
    val preferencesState = remember("") { mutableStateOf(propertiesState.value) }
    // The constant key starts the collector once while this composable stays in composition, and
    // it is cancelled when the composable leaves.
    LaunchedEffect("") {
        propertiesState.collect { preferencesState.value = it }
    }
    val themeState: SIDPreferencesCore? = (preferencesState.value as PartnerPropertyCore).preferences
    val isDark: Boolean = isDarkTheme()
    // Keyed on the mode and the preferences, so the color is recomputed when either changes.
    val themeColorState = remember(isDark, themeState) {
        val colorLight: Color? = themeState?.themeColor?.light?.let { Color(it.toInt()) }
        val colorDark: Color? = themeState?.themeColor?.dark?.let { Color(it.toInt()) }
        mutableStateOf(if (isDark) colorDark else colorLight)
    }
    val color: Color = themeColorState.value ?: Color(if (isDarkTheme()) 4280595006L else 4279537451L)
    val webViewVisible = remember { mutableStateOf(true) }
    if (!webViewVisible.value) {
        // Runs on every recomposition while the error branch is shown, not only once.
        onErrorScreen()
        refreshBanner(color, closeButtonListener, {
            onRefreshErrorScreen()
            webViewVisible.value = true
        })
    } else {
        WebViewScreenContent(
            url,
            modifier,
            webViewNotAllow,
            closeButtonListener,
            { webViewVisible.value = false },
            deeplinkWasRun = deeplinkWasRun,
            onRedirectCT = onRedirectCT,
            cancelSMSInput = cancelSMSInput
        )
    }
}
