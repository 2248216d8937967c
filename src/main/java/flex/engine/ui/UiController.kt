package flex.engine.ui

import android.view.View
import android.view.ViewGroup

/** Draws one part of a screen (content, scaffold, loading, error) and takes its updates. */
abstract class UiController<U> {
    abstract fun onCreateView(container: ViewGroup): View

    open fun onUpdateState(update: U) {}

    open fun onDestroyView(view: View) {}

    open fun onDestroy() {}

    /** The view [onCreateView] made, where a controller keeps it (the error controller's), until [ensureDestroyedView]. */
    protected var keptView: View? = null

    /** Destroys the kept view, if there is one, once. */
    fun ensureDestroyedView() {
        keptView?.let { keptView = null; onDestroyView(it) }
    }
}
