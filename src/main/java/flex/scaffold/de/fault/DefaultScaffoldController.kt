/*
 * Gives a scaffold a plain FrameLayout and keeps its background in step with the scaffold's theme
 * color. onCreateView keeps the layout, which is also returned as the content container, and
 * onDestroyView drops it. onUpdateState paints the current color and then observes later changes
 * of that color.
 */
package flex.scaffold.de.fault

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import flex.engine.ui.scaffold.ScaffoldController
import flex.engine.ui.scaffold.ScaffoldUpdate
import flex.theme.ThemedColorResolver
import flex.utils.kotlin.Subscription

class DefaultScaffoldController(private val colorResolver:ThemedColorResolver) : ScaffoldController() {

    private var view:FrameLayout? = null

    private var bgColorSubsription:Subscription? = null

    override fun getContentContainer(view: View): ViewGroup =view as FrameLayout

    override fun onCreateView(container: ViewGroup): View =
            FrameLayout(container.context).also { this.view = it }

    override fun onDestroyView(view: View) {
        this.view = null
    }

    override fun onUpdateState(update: ScaffoldUpdate) {
        // Cancelled first so that a color observed for an earlier update can't repaint over the
        // new one.
        bgColorSubsription?.unsubscribe()

        (update.scaffold as DefaultScaffold).apply {
            // update.scaffold must be a DefaultScaffold, or the cast above throws.
            val background = backgroundColor
            view?.setBackgroundColor(colorResolver.getColor(background))
            if (background != null) {
                bgColorSubsription = colorResolver.observeColor(background){
                    color, resolvedColor ->
                    view?.setBackgroundColor(resolvedColor)
                }
            }
        }
    }

}
