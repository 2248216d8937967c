package org.koin.generated.DefaultKy

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.reflect.KClass
import sid.sdk.core.R
import sid.sdk.core.ui.models.UIColorModeCore
import sid.sdk.core.ui.screens.view.webview.SIDWebAuthActivity

// Parts of the web sign-in screen (SIDWebAuthActivity) that its files name and no file defines.

/** Dimensions of the SDK's screens. */
object SidDimens {
    val horizontalPadding = 16.dp
    val defaultPadding = 16.dp
    val arrowStartPadding = 8.dp
    val errorTextTopPadding = 8.dp
    val errorTextBottomPadding = 8.dp
    val errorTextFontSize = 14.sp
    val closeButtonSize = 40.dp
    val closeButtonCornerRadius = 20.dp
    val closeIconPadding = 8.dp
}

/** Height of the web view's top bar until the bar reports its measured height. */
val DefaultTopBarHeight = 56.dp

/** The error overlay slides up from below its own height, fading in, and slides back down. */
val errorEnterTransition: EnterTransition =
    fadeIn() + slideIn(spring(stiffness = 400f, visibilityThreshold = IntOffset(1, 1))) { IntOffset(0, it.height) }
val errorExitTransition: ExitTransition =
    slideOut(spring(stiffness = 400f, visibilityThreshold = IntOffset(1, 1))) { IntOffset(0, it.height) }

/** The UI settings store, looked up in the SDK's registry. */
object UiRamStorageLookup {
    val instance: () -> UiRamStorage = { SidSdkInitializer.getSdkService(UiRamStorageCore::class) }
}

/** Looks a service up in the SDK's registry by its type. */
internal inline fun <reified T : Any> sdkService(): T = SidSdkInitializer.getSdkService(T::class)

/**
 * Dark when the SDK's colour mode says so; in AUTO mode (or before the SDK is set up) the system's
 * night mode decides.
 */
fun isDarkTheme(): Boolean {
    val mode = runCatching {
        sdkService<UiRamStorageCore>().uiColorModeState.value
    }.getOrDefault(UIColorModeCore.AUTO)
    return when (mode) {
        UIColorModeCore.DARK -> true
        UIColorModeCore.LIGHT -> false
        UIColorModeCore.AUTO -> (appContextLazy.value.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}

/** Builds the screen's view models of the class it is given. */
class SidViewModelFactory(private val viewModelClass: KClass<out ViewModel>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(viewModelClass.java)) { "Unknown view model: ${modelClass.name}" }
        return SidWebViewModel(CoroutineScopes(lazy { sdkService<AuthCookiesUseCases>() })) as T
    }
}

/** Trust for the sign-in pages' certificates: the platform's default trust store. */
class TrustManagerProvider {
    fun getTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as java.security.KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }
}

/** Opens a link in whatever app handles it. */
object ExternalLinkOpener {
    fun openUri(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

object UrlUtils {
    /** True when an activity of this app handles the link. */
    fun isHandledInApp(context: Context, uri: Uri): Boolean =
        Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
            .resolveActivity(context.packageManager) != null
}

/**
 * The sign-in web view's client. Web pages (http, https) load in the view and report their host;
 * any other scheme is the redirect back to an app and goes to onExternalLink. A page that fails to
 * load reports onError; a main-frame HTTP error reports its url to onHttpError, and a certificate
 * that the trust manager rejects reports its url to onSslError.
 */
class SidWebViewClient(
    private val trustManager: X509TrustManager,
    private val hostUpdate: (String?, Boolean?) -> Unit,
    private val onSslCheck: (Any?, Any?, Any?) -> Unit,
    private val onExternalLink: (Uri) -> Unit,
    private val onHttpError: (Uri) -> Unit,
    private val onSslError: (Uri) -> Unit,
    @JvmField val loadingCallback: (Boolean) -> Unit,
    private val onError: () -> Unit
) : WebViewClient() {
    private var isFirstRequest = true

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        if (uri.scheme == "http" || uri.scheme == "https") {
            hostUpdate(uri.host, isFirstRequest)
            isFirstRequest = false
            return false
        }
        onExternalLink(uri)
        return true
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
        loadingCallback(true)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        loadingCallback(false)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) onError()
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        if (request.isForMainFrame) onHttpError(request.url)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        onSslCheck(view, handler, error)
        val certificate: X509Certificate? = error.certificate.x509Certificate
        val trusted = certificate != null && !error.hasError(SslError.SSL_IDMISMATCH) && runCatching {
            trustManager.checkServerTrusted(arrayOf(certificate), "RSA")
        }.isSuccess
        if (trusted) {
            handler.proceed()
        } else {
            handler.cancel()
            onSslError(Uri.parse(error.url))
        }
    }
}

@Composable
fun LoadingIndicator(isLoading: Boolean, modifier: Modifier = Modifier) {
    if (isLoading) {
        Box(
            modifier.fillMaxSize().background(Color(if (isDarkTheme()) 0xFF272727 else 0xFFFFFFFF)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = Color(0xFF21A038))
        }
    }
}

/** Back arrow (when the page can go back) and close cross; reports its measured height. */
@Composable
fun WebViewTopBar(
    isShowBack: () -> Boolean,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onPaddingListener: (Dp) -> Unit
) {
    val density = LocalDensity.current
    Row(
        modifier
            .fillMaxWidth()
            .height(DefaultTopBarHeight)
            .background(Color(if (isDarkTheme()) 0xFF121212 else 0xFFF5F5F5))
            .onSizeChanged { onPaddingListener(with(density) { it.height.toDp() }) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isShowBack()) {
            RotatedIconButton(Modifier, 180.0F, R.drawable.ic_sid_arrow_right, onBack)
        }
        Box(Modifier.weight(1f))
        CloseButton(onClick = onClose)
    }
}

/** Shown over the web view when a page failed: its url, a retry in a browser and back. */
@Composable
fun WebViewErrorContent(
    errorUrl: String,
    modifier: Modifier = Modifier,
    onOpenInBrowser: () -> Unit,
    onBack: () -> Unit
) {
    Column(
        modifier.fillMaxSize().background(Color(if (isDarkTheme()) 0xFF272727 else 0xFFFFFFFF)),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleText(errorUrl, Modifier.padding(horizontal = SidDimens.horizontalPadding))
        TextButton(onClick = onOpenInBrowser) { Text("Открыть в браузере") }
        TextButton(onClick = onBack) { Text("Назад") }
    }
}

@Composable
fun TitleText(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier,
        color = if (isDarkTheme()) Color.White else Color(0xFF080808),
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun RefreshButton(onClick: () -> Unit, modifier: Modifier = Modifier, color: Color) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(backgroundColor = color, contentColor = Color.White)
    ) {
        Text("Обновить")
    }
}

@Composable
fun RotatedIconButton(modifier: Modifier, degrees: Float, resId: Int, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(painterResource(resId), contentDescription = null, modifier = Modifier.rotate(degrees))
    }
}

/** Resolves the web sign-in screen's services as it starts, so a missing one fails there. */
internal object WebAuthActivityInjector {
    fun inject(activity: SIDWebAuthActivity) {
        activity.sessionHolder.value
        activity.navigatorHolder.value
    }
}

/**
 * The screen's back from the sign-in hosts: the SMS code input ends (the receiver is let go), the
 * screen stays open.
 */
internal fun handleWebAuthBack(activity: SIDWebAuthActivity) {
    activity.unregisterSmsReceiver()
}
