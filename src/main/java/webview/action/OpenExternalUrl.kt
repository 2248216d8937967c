/*
 * Carries a URL to open outside the web view.
 */
package webview.action

public data class OpenExternalUrl(val url: String) : WebViewAction
