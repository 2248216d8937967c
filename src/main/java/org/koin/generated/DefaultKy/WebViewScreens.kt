/*
 * Shows a web page in an Android WebView inside Compose, with a loader, a top bar and an error
 * overlay drawn over it. WebViewScreenContent keeps the screen's state in remembered MutableStates
 * and passes them to createWebView, whose callbacks write loading, back-history, saved-state and
 * failed-url values back into them; recomposition then redraws from those values. The WebView's
 * saved Bundle lives in a SidWebViewModel found by url in the current ViewModelStoreOwner, so a
 * WebView built again restores that state instead of loading the page anew. When the screen leaves
 * composition, the DisposableEffect hands the view model and the WebView to WebViewDisposable.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/**
 * The top bar calls this with its measured height, and the next recomposition pads the web view
 * and loader below the bar by that amount.
 */
fun updateHeight(height: MutableState<Dp>, itDp: Dp) {
    height.value = itDp
}

/**
 * Wrapped in a lambda, so the top bar reads the flag each time it asks and gets the latest value.
 */
fun isStateTrue(state: MutableState<Boolean>): Boolean {
    return state.value
}

@Composable
fun WebViewScreenContent(
    url: () -> String,
    modifier: Modifier = Modifier,
    onDeepLink: () -> Unit = {},
    onOpenInBrowser: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onPDFLink: (String) -> Unit = {},
    deeplinkWasRun: (Uri) -> Unit = {},
    onRedirectCT: () -> Unit = {},
    cancelSMSInput: () -> Unit = {}
) {
    // The view model is kept in the current ViewModelStoreOwner, keyed by the url
    val viewModelKey: String? = url()
    // Throws when composed outside any owner, because the view model would have no store to live
    // in.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Keyed by url and owner, so a new url gives a separate view model, while the same url in the
    // same store returns the existing instance with its saved bundle.
    val viewModelState = remember(viewModelKey, null, viewModelStoreOwner) {
        val viewModelClass = SidWebViewModel::class
        val viewModelStore = viewModelStoreOwner.viewModelStore
        val modelClass = viewModelClass.java
        val provider = ViewModelProvider(viewModelStore, SidViewModelFactory(viewModelClass), CreationExtras.Empty)
        val created = if (viewModelKey != null) {
            provider[viewModelKey, modelClass]
        } else {
            provider[modelClass]
        }
        mutableStateOf(created)
    }
    val viewModel = viewModelState.value
    // Remembered without a key, so it keeps the url from the first composition even if url()
    // returns something else later.
    val urlView = remember {
        mutableStateOf(url())
    }
    // Holds the last failed url, and any non-blank value shows the error overlay.
    val errorUrl = remember {
        mutableStateOf("")
    }
    val webView = remember {
        mutableStateOf<WebView?>(null)
    }
    val canGoBack = remember {
        mutableStateOf(false)
    }
    // A restored web view has no page to load, so no loader is shown for it
    val showLoader = remember {
        mutableStateOf(viewModel.bundle == null)
    }
    Box(modifier = modifier.fillMaxSize()) {
        // Starts at DefaultTopBarHeight until the top bar reports its real height through
        // updateHeight.
        val height = remember {
            mutableStateOf(DefaultTopBarHeight)
        }
        // The factory builds the view once, and update runs again after recompositions, which
        // keeps canGoBack in step with the WebView.
        AndroidView(
            factory = { context ->
                createWebView(
                    onDismiss,
                    deeplinkWasRun,
                    onPDFLink,
                    onRedirectCT,
                    cancelSMSInput,
                    viewModel,
                    webView,
                    showLoader,
                    canGoBack,
                    onOpenInBrowser,
                    urlView,
                    errorUrl,
                    onDeepLink,
                    context
                )
            },
            modifier = Modifier.padding(top = height.value),
            update = { view ->
                updateWebView(
                    viewModel = viewModel,
                    urlView = urlView,
                    canGoBack = canGoBack,
                    webView = view
                )
            }
        )
        LoadingIndicator(
            showLoader.value,
            Modifier.padding(top = height.value)
        )
        // These lambdas read state only when the bar calls them, so they act on the WebView
        // present at that moment, which is null if creation failed.
        WebViewTopBar(
            { isStateTrue(canGoBack) },
            Modifier,
            { evaluateOnWebView(onOpenInBrowser, webView) },
            onOpenInBrowser,
            { updateHeight(height, it) }
        )
    }

    AnimatedVisibility(
        visible = errorUrl.value.isNotBlank(),
        enter = errorEnterTransition,
        exit = errorExitTransition
    ) {
        WebViewErrorContent(errorUrl.value, modifier, onDeepLink, cancelSMSInput)
    }

    BackHandler(false) {
        evaluateOnWebViewState(onOpenInBrowser, webView)
    }

    // Keyed by Unit, so the effect is set up once and disposed only when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        createDisposableEffect(viewModel, webView, this)
    }
}

fun updateWebView(
    viewModel: SidWebViewModel,
    urlView: MutableState<String>,
    canGoBack: MutableState<Boolean>,
    webView: View
) {
    // The fallback plain View is skipped here. A page is loaded only when no bundle was saved and
    // the WebView has no url yet.
    if (webView is WebView) {
        val bundle = viewModel.bundle
        if (bundle == null && webView.url == null) {
            webView.loadUrl(urlView.value)
            webView.saveState(Bundle())
        }
        canGoBack.value = webView.canGoBack()
    }
}

fun evaluateOnWebView(onBack: () -> Unit, webView: MutableState<WebView?>) {
    handleBackPress(webView.value, onBack)
}

fun createDisposableEffect(
    viewModel: SidWebViewModel,
    webView: MutableState<WebView?>,
    effectScope: DisposableEffectScope
): DisposableEffectResult {
    return WebViewDisposable(viewModel, webView)
}

/**
 * createWebView passes urlView as currentUrl and errorUrl as urlView. With page "a" and errorUrl
 * "", a failure of "a" only stores "a". A second failure while the page is still "a" also calls
 * handleBackPress with the open-in-browser callback.
 */
fun onUrlChanged(
    onBack: () -> Unit,
    currentUrl: MutableState<String>,
    urlView: MutableState<String>,
    webView: MutableState<WebView?>,
    it: String
) {
    if (currentUrl.value == urlView.value) {
        handleBackPress(webView.value, onBack)
    }
    urlView.value = it
}

/**
 * After this, viewModel.bundle is set, so a WebView built again by createWebView restores this
 * state, and updateWebView no longer loads the url.
 */
fun saveWebViewState(
    viewModel: SidWebViewModel,
    view: WebView,
    canGoBack: MutableState<Boolean>,
    canGoBackValue: Boolean
) {
    val bundle = Bundle()
    view.saveState(bundle)
    viewModel.bundle = bundle
    canGoBack.value = canGoBackValue
}

/**
 * Arguments are matched by position from WebViewScreenContent: onClose gets deeplinkWasRun,
 * onError gets onPDFLink, onUpdate gets onRedirectCT and onBack gets cancelSMSInput.
 */
fun createWebView(
    onDismiss: () -> Unit,
    onClose: (Uri) -> Unit,
    onError: (String) -> Unit,
    onUpdate: () -> Unit,
    onBack: () -> Unit,
    viewModel: SidWebViewModel,
    webViewState: MutableState<WebView?>,
    showLoader: MutableState<Boolean>,
    canGoBack: MutableState<Boolean>,
    onOpenInBrowser: () -> Unit,
    urlView: MutableState<String>,
    errorUrl: MutableState<String>,
    onDeepLink: () -> Unit,
    context: Context
): View {
    // Any exception while building or setting up the WebView is caught, and view is left null.
    var view: View? = runCatching {
        // The WebView is stored in the state first, so the top-bar and key lambdas can reach it.
        WebView(context).also { webView ->
            webViewState.value = webView
            webView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webView.setupWebViewWithRedirects(
                { isLoading -> updateNavigationState(webView, showLoader, canGoBack, isLoading) },
                onDismiss,
                onClose,
                onError,
                { _, canGoBackValue -> saveWebViewState(viewModel, webView, canGoBack, canGoBackValue) },
                onUpdate,
                { failedUrl -> onUrlChanged(onOpenInBrowser, urlView, errorUrl, webViewState, failedUrl) },
                onBack
            )

            webView.requestFocus()
            // With a saved bundle, the page and its history are restored. Without one, the
            // remembered url is loaded.
            val bundle = viewModel.bundle
            if (bundle == null) {
                webView.loadUrl(urlView.value)
            } else {
                webView.restoreState(bundle)
            }
            webView.setKeyListener {
                evaluateOnWebViewView(webView, onOpenInBrowser)
            }
        }
    }.getOrNull()
    // Falls back to an empty view when the WebView cannot be created
    if (view == null) {
        // The caller's onDeepLink is told that no WebView could be made, and an empty View fills
        // the space instead.
        onDeepLink()
        view = View(context)
    }
    return view
}

/**
 * Runs on each loading change and reads canGoBack from the WebView's history at that moment.
 */
fun updateNavigationState(
    webView: WebView,
    loading: MutableState<Boolean>,
    canGoBack: MutableState<Boolean>,
    isLoading: Boolean
) {
    loading.value = isLoading
    canGoBack.value = webView.canGoBack()
}

/**
 * Works like evaluateOnWebView: the WebView is read from the state when this is called.
 */
fun evaluateOnWebViewState(onDismissWebView: () -> Unit, webView: MutableState<WebView?>) {
    handleBackPress(webView.value, onDismissWebView)
}

fun evaluateOnWebViewView(view: WebView, onBack: () -> Unit) {
    handleBackPress(view, onBack)
}
