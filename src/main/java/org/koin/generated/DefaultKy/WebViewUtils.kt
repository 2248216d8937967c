/*
 * Prepares the auth WebView. Both setup functions apply the same settings, wipe history, cache and
 * form data, and install a SidWebViewClient whose callbacks go through the helpers here. The two
 * setups differ only in the second and third URI callbacks: one sends the URI text to
 * onRunNewWebView, and the other handles in-app and PDF links. Host reports pass through
 * onHostUpdate, which checks them against three auth hosts parsed lazily from encoded URLs. Each
 * setup ends by pointing the shared SMS code callback at its WebView.
 */
package org.koin.generated.DefaultKy

import android.annotation.SuppressLint
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Each auth host is computed once, on first use, and then reused. An encoded URL that parses
 * without a host yields an empty string.
 */
internal val authHostLazyA = lazy(
  initializer = { authHostOne() },
)

internal val authHostLazyB = lazy(
  initializer = { authHostTwo() },
)

internal val authHostLazyC = lazy(
  initializer = { authHostThree() },
)

internal fun notifyUriString(callback: Function1<String, Unit>, uri: Uri) {
  callback(uri.toString())
}

internal fun openExternalIfNeeded(
  onComplete: Function1<Uri, Unit>,
  isInternal: Boolean,
  view: WebView,
  uri: Uri,
) {
  // A failure to open the link is swallowed, so onComplete below still runs.
  runCatching {
    if (isInternal == false) {
      ExternalLinkOpener.openUri(view.context, uri)
    }
  }

  onComplete(uri)
}

internal fun handlePdfOrExternal(
  view: WebView,
  onOpenedInApp: Function0<Unit>,
  uri: Uri,
) {
  // The in-app check decides the branch. For an outside link, the .pdf test is case-sensitive, so
  // ".../doc.pdf" matches and ".../doc.PDF" does not.
  val isInternal: Boolean = UrlUtils.isHandledInApp(view.context, uri)
  val uriString: String = uri.toString()

  if (isInternal == false) {
    if (uriString.endsWith(".pdf", false) == true) {
      // The PDF address is interpolated as-is into the viewer's url query parameter and loaded in
      // this same WebView.
      view.loadUrl("https://docs.google.com/gview?embedded=true&url=${uriString}")
    }
  }

  // A link handled in the app only triggers onOpenedInApp. An outside link that is not a PDF gets
  // no action here.
  if (isInternal == true) {
    onOpenedInApp()
  }
}

internal fun handlePdfLinkCallback(
  onHandled: Function1<Boolean, Unit>,
  view: WebView,
  onPdfUrl: Function1<String, Unit>,
  uri: Uri,
) {
  // True is reported before any check, so onHandled fires even for links that lead to no PDF
  // callback. In setupWebViewClient this is onLoad(true).
  onHandled(true)

  val isInternal: Boolean = UrlUtils.isHandledInApp(view.context, uri)
  val uriString: String = uri.toString()

  if (isInternal == false) {
    if (uriString.endsWith(".pdf", false) == true) {
      onPdfUrl(uriString)
    }
  }
}

internal fun openUriInExternalApp(
  onComplete: Function1<Uri, Unit>,
  view: WebView,
  uri: Uri,
) {
  // runCatching swallows any failure to open the link, so onComplete still receives the URI.
  runCatching {
    ExternalLinkOpener.openUri(view.context, uri)
  }

  onComplete(uri)
}

internal fun forwardUriString(callback: Function1<String, Unit>, uri: Uri) {
  callback(uri.toString())
}

/**
 * Adapts updateHost to a nullable two-argument form; calls with a null host or flag are dropped in
 * onHostUpdate.
 */
internal fun wrapHostUpdateCallback(
  updateHost: Function2<String, Boolean, Unit>,
  onOtherHost: Function0<Unit>,
): Function2<String?, Boolean?, Unit> = { host: String?, isFirstRequest: Boolean? ->
  onHostUpdate(updateHost, onOtherHost, host, isFirstRequest)
}

internal fun onHostUpdate(
  updateHost: Function2<String, Boolean, Unit>,
  onOtherHost: Function0<Unit>,
  host: String?,
  isFirstRequest: Boolean?,
) {
  // If either value is null, neither callback runs.
  if (host != null && isFirstRequest != null) {
    updateHost(host, isFirstRequest)
    // updateHost runs for every complete call. onOtherHost fires only for a non-empty host that
    // matches none of the three auth hosts: an empty host or any auth host never triggers it.
    if (  (  (  ( host != "" ) && ( host != authHostLazyA.value ) )
          && ( host != authHostLazyB.value ) )
          && ( host != authHostLazyC.value ) ) {
      onOtherHost()
    }
  }
}

internal fun authHostOne(): String {
  val parsed = Uri.parse("6148523063484d364c7939705a43357a596d56794c6e4a314c773d3d".decodeCached())
  val authHost = parsed.host
  return if (authHost != null) authHost else ""
}

internal fun authHostTwo(): String {
  val parsed = Uri.parse("6148523063484d364c7939705a4331705a6e517563324a6c636935796453383d".decodeCached())
  val authHost = parsed.host
  return if (authHost != null) authHost else ""
}

internal fun authHostThree(): String {
  val parsed = Uri.parse("6148523063484d364c7939705a43317763326b7563324a6c636935796453383d".decodeCached())
  val authHost = parsed.host
  return if (authHost != null) authHost else ""
}

/**
 * Настраивает WebView для авторизации: включает JavaScript и DOM Storage, отключает кэш
 * и доступ к файлам, назначает WebViewClient и обработчик ввода СМС-кода.
 */
@SuppressLint("SetJavaScriptEnabled")
internal fun WebView.setupWebViewWithRedirects(
    onLoad: (Boolean) -> Unit,
    onError: () -> Unit,
    deeplinkWasRun: (Uri) -> Unit,
    onPDFLink: (String) -> Unit,
    startUpdateHost: (String, Boolean) -> Unit,
    onRedirectCT: () -> Unit,
    onRunNewWebView: (String) -> Unit,
    cancelSMSInput: () -> Unit
) {
    // JavaScript and DOM storage are enabled for the auth pages, while file and content access
    // stay off.
    settings.javaScriptEnabled = true
    settings.allowContentAccess = false
    settings.allowFileAccess = false
    settings.domStorageEnabled = true
    // No-cache mode, together with the clears below, starts each setup without cached pages (disk
    // files included), back history or saved form entries.
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    clearHistory()
    clearCache(true)
    clearFormData()

    // The trust manager from the SDK service lookup goes straight to the client.
    val manager = sdkService<TrustManagerProvider>().getTrustManager()
    // A no-op that fills the client's three-argument callback slot.
    val supplier: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }

    // The first URI callback opens the link outside the app and then reports it to deeplinkWasRun.
    // The next two both send the URI text to onRunNewWebView.
    val setupWebClient = SidWebViewClient(manager, wrapHostUpdateCallback(startUpdateHost, cancelSMSInput), supplier, { uri: Uri ->
        openUriInExternalApp(deeplinkWasRun, this, uri)
    }, { uri: Uri ->
        notifyUriString(onRunNewWebView, uri)
    }, { uri: Uri ->
        forwardUriString(onRunNewWebView, uri)
    }, onLoad, onError
    )

    webViewClient = setupWebClient

    // This runs last, so SMS codes are typed into this WebView. A later setup on another WebView
    // takes over the shared callback.
    registerInputHandler(this)
}

/**
 * Same setup as setupWebViewWithRedirects, except that the second URI callback handles in-app and
 * PDF links (onRedirectCT) and the third reports onLoad(true) and passes outside PDF links to
 * onPDFLink.
 */
@SuppressLint("SetJavaScriptEnabled")
internal fun WebView.setupWebViewClient(
    onLoad: (Boolean) -> Unit,
    onError: () -> Unit,
    deeplinkWasRun: (Uri) -> Unit,
    onPDFLink: (String) -> Unit,
    onRedirectCT: () -> Unit,
    cancelSMSInput: () -> Unit,
    startUpdateHost: (String, Boolean) -> Unit
) {
    settings.javaScriptEnabled = true
    settings.allowContentAccess = false
    settings.allowFileAccess = false
    settings.domStorageEnabled = true
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    clearHistory()
    clearCache(true) // true — очищать и файлы кэша на диске.
    clearFormData()

    val manager = sdkService<TrustManagerProvider>().getTrustManager()
    val supplier: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }
    val setupWebClient = SidWebViewClient(manager, wrapHostUpdateCallback(startUpdateHost, cancelSMSInput), supplier, { uri: Uri ->
        openUriInExternalApp(deeplinkWasRun, this, uri)
    }, { uri: Uri ->
        handlePdfOrExternal(this, onRedirectCT, uri)
    }, { uri: Uri ->
        handlePdfLinkCallback(onLoad, this, onPDFLink, uri)
    },
        onLoad, onError
    )

    webViewClient = setupWebClient

    registerInputHandler(this)
}

/**
 * Обрабатывает нажатие «назад»: сначала пытается вернуться в истории WebView,
 * а если переходов нет, вызывает backButtonListener.
 *
 * @param webView WebView или null.
 * @param backButtonListener callback, вызываемый, когда вернуться в истории нельзя.
 *
 * Пример:
 * ```
 * handleBackPress(webViewRef, backButtonListener)
 * ```
 */
internal fun handleBackPress(webView: WebView?, backButtonListener: () -> Unit) {
    if (webView?.canGoBack() == true) {
        webView.goBack()
        return
    }
    backButtonListener()
}

internal fun registerInputHandler(webView: WebView) {
    // There is one shared callback, so only the most recently registered WebView receives codes.
    onSmsCodeCallback = { smsCode ->
        typeTextIntoWebView(webView, smsCode)
    }
}

internal fun typeTextIntoWebView(webView: WebView, text: String) {
    // Focus is requested first so the committed text reaches the WebView's current input target.
    webView.requestFocus()

    // A null connection means the code is dropped without any error.
    val inputConnection = webView.onCreateInputConnection(EditorInfo())

    inputConnection?.let {
        // Each character is a separate commit with the cursor placed after it; for example, 4821
        // becomes four commits.
        text.forEach { char ->
            it.commitText(char.toString(), 1)
        }
    }
}
