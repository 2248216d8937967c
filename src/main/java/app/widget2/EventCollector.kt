/*
 * Lets an Orbit intent over the web view state close the screen by posting CloseScreen.
 */
package app.widget2

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import webview.action.CloseScreen
import webview.action.WebViewSideEffect

internal suspend fun SimpleSyntax<WebViewState, WebViewSideEffect>.closeScreen() {
    postSideEffect(CloseScreen)
}
