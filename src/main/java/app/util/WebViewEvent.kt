package app.util

/** What went wrong in a web view, as its host reports it. */
abstract class WebViewEvent
