/*
 * Creates bindings that share this factory's base binding method, which each binding uses whenever
 * it has no method of its own.
 */
package flex.extension.evsanix.view

import bl.BindingController

import divcontainer.Div2Container

import com.yandex.div.core.view2.Div2View

import flex.extension.evsanix.BindingMethod

public class DivViewBindingFactoryImpl(
    private val bindingMethod: BindingMethod? = null,
    @Suppress("UNUSED_PARAMETER") bindingController: BindingController? = null,
) : DivViewBindingFactory {
    // Taken from the constructor and passed to every created binding
    private var bindingController: BindingController? = bindingController

    override fun create(view: Div2View): DivViewBinding {
        // The same BindingMethod instance goes to each binding. bindingController returns the
        // binding itself, and that binding is what this returns.
        return DirectDivViewBinding(view, bindingMethod).bindingController(bindingController)
    }

    override fun create(container: Div2Container): DivViewBinding {
        return ContainerDivViewBinding(container, bindingMethod).bindingController(bindingController)
    }
}
