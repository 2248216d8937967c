/*
 * Binds div data to the Div2View held inside a container. For async binding with a positive
 * estimated height, it sets a full-width placeholder of that height on the container. The binding
 * method and action handler set through the chainable setters override the base method and are
 * applied in setData. cleanup clears them and removes the placeholder.
 */
package flex.extension.evsanix.view

import android.view.ViewGroup
import android.widget.Space

import bl.BindingController

import divcontainer.Div2Container

import com.yandex.div2.DivData

import com.yandex.div.DivDataTag
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.divs.dpToPx

import flex.extension.evsanix.AsyncBindingMethod
import flex.extension.evsanix.BindingMethod
import flex.extension.evsanix.SyncBindingMethod

internal class ContainerDivViewBinding(
    private val container: Div2Container,
    private val baseBindingMethod: BindingMethod?,
) : DivViewBinding {
    private val divView: Div2View get() = container.divView
    /**
     * Created once on first async use and reused across setData calls; only its layout params
     * change.
     */
    private val placeholderView: Space by lazy { Space(container.context) }
    private var bindingMethod: BindingMethod? = null
    private var actionHandler: DivActionHandler? = null
    private var bindingController: BindingController? = null

    /**
     * Sets the container's placeholder and returns whether binding is async. Null and
     * SyncBindingMethod clear the placeholder and return false. AsyncBindingMethod returns true
     * even when its height is zero or less and no placeholder is set.
     */
    private fun resolveBindingMethod(bindingMethod: BindingMethod?): Boolean {
        if (bindingMethod == null) {
            container.setPlaceholderView(null)
            return false
        }

        return when (bindingMethod) {
            is AsyncBindingMethod -> {
                val displayMetrics = placeholderView.resources.displayMetrics
                // For example, 100 dp at density 2.0 gives 200 px, so the placeholder is
                // MATCH_PARENT wide and 200 px high.
                val snippetEstimatedHeightPx = bindingMethod.snippetEstimatedHeightDp.dpToPx(displayMetrics)

                if (snippetEstimatedHeightPx > 0) {
                    placeholderView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, snippetEstimatedHeightPx
                    )
                    container.setPlaceholderView(placeholderView)
                } else {
                    container.setPlaceholderView(null)
                }

                return true
            }

            is SyncBindingMethod -> {
                container.setPlaceholderView(null)
                return false
            }
        }
    }

    override fun bindingController(controller: BindingController?): DivViewBinding {
        return this
    }

    override fun bindingMethod(bindingMethod: BindingMethod?): DivViewBinding =
        apply { this.bindingMethod = bindingMethod }

    override fun actionHandler(actionHandler: DivActionHandler?): DivViewBinding =
        apply { this.actionHandler = actionHandler }

    override fun setData(data: DivData, tag: DivDataTag, actionListener: ((Div2View) -> Unit)?) {
        // A method set on this binding wins over the base one from the factory; when both are
        // null, binding is sync and the placeholder is cleared.
        val actualBindingMethod = bindingMethod ?: baseBindingMethod
        val isAsyncBinding = resolveBindingMethod(actualBindingMethod)

        divView.setDivData(data, tag, isAsyncBinding) { _ ->
            divView.actionHandler = actionHandler
            actionListener?.invoke(divView)
        }
    }

    override fun cleanup() {
        container.setPlaceholderView(null)
        divView.actionHandler = null
        bindingMethod = null
        actionHandler = null
    }
}
