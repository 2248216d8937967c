/*
 * Returns the same WebViewFragment it was built with on every call, as a plain function.
 */
package app.widget2

import com.yandex.fintechsdk.features.webview.internal.presentation.WebViewFragment

internal class WebViewFragmentProvider(private val fragment: WebViewFragment) : () -> WebViewFragment {

    override fun invoke(): WebViewFragment = fragment
}
