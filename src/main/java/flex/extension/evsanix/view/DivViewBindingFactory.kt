/*
 * Abstracts creating a binding for either a bare Div2View or a Div2Container.
 */
package flex.extension.evsanix.view

import divcontainer.Div2Container

import com.yandex.div.core.view2.Div2View

public interface DivViewBindingFactory {

    public fun create(view: Div2View): DivViewBinding

    public fun create(container: Div2Container): DivViewBinding

    public companion object {
        @JvmField
        public val default: DivViewBindingFactory = object : DivViewBindingFactory {
            override fun create(view: Div2View): DivViewBinding {
                return DivViewBinding.create(view)
            }

            override fun create(container: Div2Container): DivViewBinding {
                return DivViewBinding.create(container)
            }
        }
    }
}
