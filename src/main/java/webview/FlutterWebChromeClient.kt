/*
 * Routes WebView chrome events by kind: kind 0 treats owner as a WebViewActivity, and any other
 * kind treats it as a WebViewHost, so a mismatched owner fails its cast. Popup requests build a
 * fresh WebView and hand it back through the WebViewTransport in the message. For kind 1 only,
 * JavaScript alert and confirm are shown as native AlertDialogs, and console errors are reported
 * to the host when its config enables it.
 */
package webview

import android.app.AlertDialog
import android.os.Message
import android.view.KeyEvent
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebView.WebViewTransport
import app.webview3.ConsoleMessageData
import bdui.webview.ButtonListener
import bdui.webview.CancelListener
import bdui.webview.WebViewHost
import io.flutter.plugins.urllauncher.WebViewActivity
import popup.DelegatingWebViewClient
import popup.WindowPolicy

class FlutterWebChromeClient(val owner: KeyEvent.Callback, val kind: Int) : WebChromeClient() {

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        when (kind) {
        0 -> {
            // owner is a WebViewActivity
            val wvc = FlexScreenAnimationCreator(
                this
            )
            // The popup WebView is built on the activity's webview context, and its client gets
            // this chrome client.
            val wv = WebView((owner as WebViewActivity).webview.getContext())
            wv.setWebViewClient(wvc)
            (resultMsg!!.obj as WebViewTransport).webView = wv
            // Sending the message completes window creation; returning true tells WebView a window
            // was supplied.
            resultMsg.sendToTarget()
            return true
        }

        else -> {
        val host = owner as WebViewHost
        // When the policy is Disabled or the message carries no transport, the method returns
        // false and no popup opens.
        if (host.windowPolicy != WindowPolicy.Disabled) {
            val transport = resultMsg?.obj as? WebViewTransport
            
            if (transport != null) {
                // The popup's client gets host::openWindow together with the host's actionModule.
                val innerClient: (String) -> Unit = host::openWindow
                val context = host.getContext()
                val originalClient = host.actionModule

                val popupView = WebView(context)
                val settings = popupView.getSettings()
                settings.setJavaScriptEnabled(true)
                settings.setDomStorageEnabled(true)
                // The popup itself is barred from opening further windows.
                settings.setSupportMultipleWindows(false)
                settings.setJavaScriptCanOpenWindowsAutomatically(false)
                popupView.setWebViewClient(DelegatingWebViewClient(originalClient, popupView, innerClient))
                transport.setWebView(popupView)
                resultMsg?.sendToTarget()
                return true
            }
        }
        return false
        }
        }
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        when (kind) {
        1 -> {
            val host = owner as WebViewHost
            try {
                // Both listeners get the JsResult, so the pending JavaScript call is settled from
                // the dialog.
                AlertDialog.Builder(host.getContext()).setMessage(message).setOnCancelListener(CancelListener(result, 0)).also { it.setPositiveButton(android.R.string.ok, ButtonListener(result, 0)) }.create().show()
            } catch (e: WindowManager.BadTokenException) {
                // If the dialog cannot attach to a window, the result is cancelled so the page is
                // not left waiting.
                result?.cancel()
            }
            return true
        }
        else -> return super.onJsAlert(view, url, message, result)
        }
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        when (kind) {
        1 -> {
            val host = owner as WebViewHost
            try {
                // The cancel button and a back-cancel share code 1; OK uses code 2.
                AlertDialog.Builder(host.getContext()).setMessage(message).setNegativeButton(android.R.string.cancel, ButtonListener(result, 1)).setOnCancelListener(CancelListener(result, 1)).also { it.setPositiveButton(android.R.string.ok, ButtonListener(result, 2)) }.create().show()
            } catch (e: WindowManager.BadTokenException) {
                result?.cancel()
            }
            return true
        }
        else -> return super.onJsConfirm(view, url, message, result)
        }
    }

    override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
        when (kind) {
        1 -> {
            val host = owner as WebViewHost
            // This is false when config or logConfig is null.
            val reportErrors = host.config?.logConfig?.reportConsoleErrors == true
            if (reportErrors && message != null && message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                val msg = message.message() ?: ""
                val source = message.sourceId()
                val line = message.lineNumber()
                val cd2 = ConsoleMessageData(line, msg, source)
                // config is non-null here, because reportErrors is true only when it is.
                val at = host.normalizeUrl(host.config!!.url)
                host.reportError(host.config!!.authRequired, cd2, at)
            }
            // Super's result is returned whether or not the error was reported.
            return super.onConsoleMessage(message)
        }
        else -> return super.onConsoleMessage(message)
        }
    }
}
