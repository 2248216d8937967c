/*
 * Shows a page in a WebView under a top bar and a loading indicator, and keeps the WebView's
 * history in a view model so it can be restored. The composable builds the view through
 * createWebView, which wires client callbacks into shared MutableState holders for loading, back
 * availability and the live view. onWebViewFound runs on each update, and the dispose effect saves
 * the view's state into the model and clears the holder. A url ending in ".pdf" is sent to an
 * external app by intent and the screen closes, and if building the WebView throws, onBack runs
 * and a blank View is shown.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import sid.sdk.core.R

/**
 * WebBrowserScreen -- WebView composable with a top bar and a loading indicator.
 * PDF links are handed to an external app instead of being loaded in the WebView.
 */
@Composable
fun WebBrowserScreen(
    url: () -> String,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onClose: () -> Unit = {},
    onFinished: () -> Unit = {},
    onUrlChange: (String) -> Unit = {},
    onPdfLink: (String) -> Unit = {},
    onFallback: () -> Unit = {},
    onNavigationFailed: () -> Unit = {}
) {
    // The view model is keyed by the url so each page keeps its own saved WebView state.
    val webViewModelKey = url()
    // A missing owner fails at once, because the view model store is needed to keep the saved
    // bundle across recomposition.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Recomputed only when the key or owner changes, and the provider returns the same model for
    // the same key within one store, so a returning screen finds its earlier bundle.
    val webViewModelState = remember(webViewModelKey, null, viewModelStoreOwner) {
        val modelClass = SidWebViewModel::class
        val provider = ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            SidViewModelFactory(modelClass),
            CreationExtras.Empty
        )
        mutableStateOf(
            if (webViewModelKey != null) provider[webViewModelKey, modelClass]
            else provider[modelClass]
        )
    }
    val webViewModel = webViewModelState.value
    // These holders are remembered without keys, so they keep the first url even if the lambda
    // later returns another.
    val currentUrl = remember { mutableStateOf(url()) }
    val currentWebView = remember { mutableStateOf<WebView?>(null) }
    val isBackEnabled = remember { mutableStateOf(false) }
    // Loading starts true only when nothing is saved; with a saved bundle the page comes back
    // through restoreState instead of a fresh load.
    val isLoading = remember { mutableStateOf(webViewModel.bundle == null) }
    val isPdf = remember(currentUrl.value) { mutableStateOf(currentUrl.value.endsWith(".pdf")) }
    val initialUrl = remember { mutableStateOf(currentUrl.value) }
    val context = LocalContext.current
    // Runs before any WebView is built: the link opens externally, a toast appears if no app
    // accepts it, and onClose is called.
    if (isPdf.value) {
        val intent = Intent(Intent.ACTION_VIEW)
            .apply { setData(Uri.parse(currentUrl.value)) }
        runCatching { context.startActivity(intent) }
            .onFailure { Toast.makeText(context, context.getString(R.string.sid_browser_not_found_toast), Toast.LENGTH_LONG).show() }
        onClose()
    }
    // Both lambdas are remembered once, so they keep the onClose passed on the first composition.
    val handleBackPress = remember { mutableStateOf({ onBackPressedWebView(onClose, currentWebView) }) }
    val handleClose = remember { mutableStateOf({ invokeAction(onClose) }) }
    Box(modifier = modifier.fillMaxSize()) {
        // The status bar inset is converted to dp, and the starting offset adds
        // DefaultTopBarHeight until the top bar reports its measured height through
        // updateTopBarHeight.
        val statusBarHeight = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }
        val topBarHeight = remember { mutableStateOf(statusBarHeight + DefaultTopBarHeight) }
        runCatching {
            // The factory runs once to create the view, while update runs again on later
            // recompositions.
            AndroidView(
                factory = { viewContext ->
                    createWebView(
                        onFinished,
                        onPdfLink,
                        onFallback,
                        onNavigationFailed,
                        webViewModel,
                        currentWebView,
                        isLoading,
                        isBackEnabled,
                        initialUrl,
                        onClose,
                        onBack,
                        viewContext
                    )
                },
                modifier = Modifier.padding(top = topBarHeight.value),
                update = { view -> onWebViewFound(webViewModel, initialUrl, isBackEnabled, view) }
            )
        }.onFailure { onBack() }
        // Uses the same top padding as the WebView, so the indicator sits just below the bar.
        LoadingIndicator(
            isLoading.value,
            Modifier.padding(top = topBarHeight.value)
        )
        // Drawn last in the Box, so it lies above the WebView and the indicator.
        WebViewTopBar(
            { isBackEnabled.value },
            Modifier,
            handleBackPress.value,
            handleClose.value,
            { height: Dp -> updateTopBarHeight(topBarHeight, height) }
        )
    }
    BackHandler(false) { handleBackPressFromState(currentWebView, onClose) }
    // Keyed on Unit, so the dispose step runs only when the screen leaves composition.
    DisposableEffect(Unit) { webViewDisposable(webViewModel, {}, currentWebView, this) }
}

/**
 * A link ending in ".pdf" goes to an ACTION_VIEW intent instead of the WebView; if no activity can
 * handle it, startActivity throws and a toast is shown instead of a crash.
 */
private fun openPdfOrLoad(context: Context, view: WebView, it: String) {
    if (it.endsWith(".pdf")) {
        val intent = Intent(Intent.ACTION_VIEW).apply { setData(Uri.parse(it)) }
        runCatching { context.startActivity(intent) }
            .onFailure { Toast.makeText(context, context.getString(R.string.sid_browser_not_found_toast), Toast.LENGTH_LONG).show() }
    } else view.loadUrl(it)
}

/**
 * Back availability is read from the view at the same moment as the loading flag changes, so the
 * top bar's back button follows navigation.
 */
private fun updateBackState(view: WebView, canGoBack: MutableState<Boolean>, loading: MutableState<Boolean>, it: Boolean) {
    loading.value = it
    canGoBack.value = view.canGoBack()
}

private fun invokeAction(action: () -> Unit) {
    action()
}

/**
 * Records the new view in webViewState so back handling and disposal can reach it; on any
 * exception onBack is called and an empty View is returned in its place.
 */
private fun createWebView(
    onFinished: () -> Unit,
    onPdfLink: (String) -> Unit,
    onFallback: () -> Unit,
    onNavigationFailed: () -> Unit,
    webViewModel: SidWebViewModel,
    webViewState: MutableState<WebView?>,
    isLoading: MutableState<Boolean>,
    isBackEnabled: MutableState<Boolean>,
    currentUrl: MutableState<String>,
    onClose: () -> Unit,
    onBack: () -> Unit,
    context: Context
): View = runCatching {
    WebView(context).also { view ->
        webViewState.value = view
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        view.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
        view.setupWebViewClient(
            { loading: Boolean -> updateBackState(view, isBackEnabled, isLoading, loading) },
            onFinished,
            { uri: Uri -> onPdfLink(uri.toString()) },
            { link: String -> openPdfOrLoad(context, view, link) },
            onFallback,
            onNavigationFailed,
            { _: String, canGoBack: Boolean -> view.saveWebViewState(webViewModel, isBackEnabled, canGoBack) }
        )
        view.requestFocus()
        // With a saved bundle the history is restored rather than reloading currentUrl, which here
        // holds the initial url.
        val saved = webViewModel.bundle
        if (saved == null) view.loadUrl(currentUrl.value)
        else view.restoreState(saved)
        view.setKeyListener { handleBackPress(view, onClose) }
    }
}.getOrNull().also { if (it == null) onBack() } ?: View(context)

/**
 * Copies the view's history into a fresh Bundle and stores it in the model, so a recreated screen
 * can restore it, and updates the back flag from the client's value.
 */
private fun WebView.saveWebViewState(webViewModel: SidWebViewModel, isBackEnabled: MutableState<Boolean>, canGoBack: Boolean) {
    val bundle = Bundle().also { saveState(it) }
    webViewModel.bundle = bundle
    isBackEnabled.value = canGoBack
}

private fun onBackPressedWebView(onBack: () -> Unit, webView: MutableState<WebView?>) {
    handleBackPress(webView.value, onBack)
}

private fun updateTopBarHeight(topBarHeight: MutableState<Dp>, height: Dp) {
    topBarHeight.value = height
}

/**
 * This runs on every update. The initial url is loaded only while the view has no page yet and no
 * state has been saved.
 */
private fun onWebViewFound(webViewModel: SidWebViewModel, currentUrl: MutableState<String>, isBackEnabled: MutableState<Boolean>, it: View) {
    if (it is WebView && webViewModel.bundle == null && it.url == null) {
        it.loadUrl(currentUrl.value)
        it.saveState(Bundle())
    }
    // Back availability is refreshed on every update, whether or not a load started.
    if (it is WebView) isBackEnabled.value = it.canGoBack()
}

private fun handleBackPressFromState(webViewState: MutableState<WebView?>, onBack: () -> Unit) {
    handleBackPress(webViewState.value, onBack)
}

private fun webViewDisposable(
    webViewModel: SidWebViewModel,
    onDisposed: () -> Unit,
    webViewState: MutableState<WebView?>,
    scope: DisposableEffectScope
): DisposableEffectResult = scope.onDispose {
    // The live view's state is saved before the holder is cleared, so a later screen with the same
    // model restores it.
    webViewState.value?.let { view ->
        val bundle = Bundle()
        view.saveState(bundle)
        webViewModel.bundle = bundle
    }
    // Cleared so later back presses and callbacks no longer reach a discarded view.
    webViewState.value = null
    onDisposed()
}
