/*
 * Chainable binding contract: the three setters return a binding for further calls, setData binds
 * data with an optional listener, and cleanup resets the binding's state.
 */
package flex.extension.evsanix.view

import com.yandex.div2.DivData

import bl.BindingController

import divcontainer.Div2Container

import com.yandex.div.DivDataTag
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.view2.Div2View

import flex.extension.evsanix.BindingMethod

interface DivViewBinding {

    fun bindingController(controller: BindingController?): DivViewBinding

    fun bindingMethod(bindingMethod: BindingMethod?): DivViewBinding

    fun actionHandler(actionHandler: DivActionHandler?): DivViewBinding

    fun setData(data: DivData, tag: DivDataTag, actionListener: ((Div2View) -> Unit)? = null)

    fun cleanup()

    /**
     * Bindings created here have no base binding method, so they bind synchronously unless a
     * method is set on them.
     */
    companion object {
        fun create(view: Div2View): DivViewBinding =
            DirectDivViewBinding(view, null)

        fun create(container: Div2Container): DivViewBinding =
            ContainerDivViewBinding(container, null)
    }
}
