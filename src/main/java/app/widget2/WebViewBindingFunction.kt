/*
 * Exposes the binding class's static bind as a reusable function from View to binding. The shared
 * INSTANCE can be passed wherever a (View) -> binding function is expected.
 */
package app.widget2

import android.view.View
import com.yandex.fintechsdk.features.webview.databinding.FinsdkFragmentWebviewBinding
import kotlin.jvm.internal.FunctionReferenceImpl

internal class WebViewBindingFunction : FunctionReferenceImpl(
    1, FinsdkFragmentWebviewBinding::class.java, "bind",
    "bind(Landroid/view/View;)Lcom/yandex/fintechsdk/features/webview/databinding/FinsdkFragmentWebviewBinding;", 0
), (View) -> FinsdkFragmentWebviewBinding {

    override fun invoke(p1: View): FinsdkFragmentWebviewBinding = FinsdkFragmentWebviewBinding.bind(p1)

    companion object {
        @JvmField
        val INSTANCE = WebViewBindingFunction()
    }
}
