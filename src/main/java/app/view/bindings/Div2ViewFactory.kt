/*
 * Creates DivKit views in containers and registers each view's visibility listener with the
 * visible-bounds source only while that view is attached.
 */
package app.view.bindings

import android.view.ViewGroup
import com.yandex.div.core.Div2Context
import com.yandex.div.core.view2.Div2View
import divcontainer.Div2Container
import flex.engine.visibility.VisibleBoundsAware

/** Makes the Div2Views of a screen, each in a container; [aware] tells them when what is visible changes. */
class Div2ViewFactory(private val aware: VisibleBoundsAware) {
    fun create(context: Div2Context, layoutParams: ViewGroup.LayoutParams): Div2Container {
        val divView = Div2View(context)
        // One listener is made per view, so detaching removes the same instance that attaching
        // added.
        divView.addOnAttachStateChangeListener(VisibilityListener(divView).let { listener ->
            object : android.view.View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: android.view.View) = aware.addVisibleBoundsChangedListener(listener)
                override fun onViewDetachedFromWindow(v: android.view.View) = aware.removeVisibleBoundsChangedListener(listener)
            }
        })
        // The given layout params go on the container, not the inner Div2View.
        return Div2Container(context, divView).apply { this.layoutParams = layoutParams }
    }
}
