package bdui.webview

import android.content.DialogInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.util.Log

/** A page dialog's button: kind 0 the alert's OK, 1 the confirm's cancel, 2 the confirm's OK. */
class ButtonListener(private val result: JsResult?, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 1) result?.cancel() else result?.confirm()
    }
}

/** A page dialog dismissed without a button: the alert or confirm is cancelled (kind 0 or 1). */
class CancelListener(private val result: JsResult?, private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        result?.cancel()
    }
}

/** Gets the loaded page's HTML size (enableHtmlSize) and logs it with the page's url. */
class PageHeightCallback(private val host: WebViewHost, private val url: String) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Log.d("BduiWebView", "html size $value at $url")
    }
}
