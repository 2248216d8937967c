/*
 * Binds div data straight to a Div2View and uses async binding only when the effective binding
 * method is AsyncBindingMethod. The setters store a method and an action handler for setData to
 * apply; the handler is put on the view only once the data callback fires. cleanup detaches the
 * handler from the view and clears both.
 */
package flex.extension.evsanix.view

import com.yandex.div2.DivData

import bl.BindingController

import com.yandex.div.DivDataTag
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.view2.Div2View

import flex.extension.evsanix.AsyncBindingMethod
import flex.extension.evsanix.BindingMethod

internal class DirectDivViewBinding(
    private val divView: Div2View,
    private val baseBindingMethod: BindingMethod?,
) : DivViewBinding {
    private var bindingMethod: BindingMethod? = null
    private var actionHandler: DivActionHandler? = null

    private fun resolveBindingMethod(bindingMethod: BindingMethod?): Boolean {
        // Null and SyncBindingMethod both give false; no placeholder is involved here.
        return bindingMethod is AsyncBindingMethod
    }

    override fun bindingController(controller: BindingController?): DivViewBinding {
        return this
    }

    override fun bindingMethod(bindingMethod: BindingMethod?): DivViewBinding =
        apply { this.bindingMethod = bindingMethod }

    override fun actionHandler(actionHandler: DivActionHandler?): DivViewBinding =
        apply { this.actionHandler = actionHandler }

    override fun setData(data: DivData, tag: DivDataTag, actionListener: ((Div2View) -> Unit)?) {
        val actualBindingMethod = bindingMethod ?: baseBindingMethod
        val isAsyncBinding = resolveBindingMethod(actualBindingMethod)

        divView.setDivData(data, tag, isAsyncBinding) { _ ->
            divView.actionHandler = actionHandler
            actionListener?.invoke(divView)
        }
    }

    override fun cleanup() {
        divView.actionHandler = null
        // Clearing the stored method makes later setData calls fall back to the base method.
        bindingMethod = null
        actionHandler = null
    }
}
