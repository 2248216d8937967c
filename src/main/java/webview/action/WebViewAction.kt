package webview.action

/** What the checkout screen asks of its web view (load a url, open one outside). */
interface WebViewAction
