package app.webview3

import app.util.WebViewEvent

/** A main frame that did not load. */
data class WebViewErrorInfo(val exception: Exception, val errorCode: Int?, val url: String?) : WebViewEvent()

/** A resource of the page that did not load. */
data class ResourceErrorInfo(val description: String?, val errorCode: Int?, val url: String?) : WebViewEvent()

/** A resource of the page answered with an HTTP error. */
data class HttpErrorInfo(val description: String, val statusCode: Int, val url: String) : WebViewEvent()

/** An error the page's script wrote to the console. */
data class ConsoleMessageData(val line: Int, val message: String, val source: String?) : WebViewEvent()
