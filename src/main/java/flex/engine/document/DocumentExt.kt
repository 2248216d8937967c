/*
 * Builds a document's action set and runs its hide and show transitions. Each transition calls
 * onEnd at once when the document is null, has no matching transition settings, or the factory
 * gives no animator. Otherwise onEnd goes to the animator through a listener from
 * createAnimatorListener.
 */
package flex.engine.document

import android.animation.Animator
import android.view.View

import flex.core.model.Action
import flex.core.model.Document
import flex.feature.animation.content.transition.TransitionAnimatorFactory

/**
 * A null argument gives an empty list, so each kept list holds zero or one action.
 */
internal fun createDocumentActions(
    onAwake: Action? = null,
    onApply: Action? = null,
    onError: Action? = null,
    onReload: Action? = null,
    onFinish: Action? = null,
    onReloadingFailed: Action? = null
): Document.Actions {
    // The model keeps the actions run when shown and when left; onApply, onError, onReload and
    // onReloadingFailed have no list in it.
    return Document.Actions(
        onAwake = listOfNotNull(onAwake),
        onFinish = listOfNotNull(onFinish),
    )
}

fun Document?.hideWithAnimation(
    view: View?,
    factory: TransitionAnimatorFactory,
    onEnd: () -> Unit = {},
) {
    // A null receiver still reports completion through onEnd.
    val hide = this ?: return onEnd()
    // Inside let, hide names the onHide settings and shadows the document.
    hide.transitionSettings?.onHide?.let { hide ->
        val animator = factory.create(hide.transition)
        if (animator == null) onEnd() else animator.hide(view, hide, createAnimatorListener(onEnd = onEnd))
        // Return skips the fallback below; onEnd then comes from the animator listener, or at once
        // when no animator exists.
        return
    }
    onEnd()
}

fun Document?.showWithAnimation(
    view: View?,
    factory: TransitionAnimatorFactory,
    onEnd: () -> Unit = {},
) {
    // Mirrors hideWithAnimation, using onShow and animator.show.
    val show = this ?: return onEnd()
    show.transitionSettings?.onShow?.let { show ->
        val animator = factory.create(show.transition)
        if (animator == null) onEnd() else animator.show(view, show, createAnimatorListener(onEnd = onEnd))
        return
    }
    onEnd()
}

/**
 * Each callback is optional, and a null one turns that event into a no-op; the transitions above
 * pass only onEnd.
 */
private fun createAnimatorListener(
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onRepeat: (() -> Unit)? = null
): Animator.AnimatorListener {
    return object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {
            onCancel?.invoke()
        }

        override fun onAnimationRepeat(animation: Animator) {
            onRepeat?.invoke()
        }
    }
}
