package flex.engine.ui

import android.view.View
import android.view.ViewGroup

/** Draws one part of a screen (content, scaffold, loading, error) and takes its updates. */
abstract class UiController<U> {
    abstract fun onCreateView(container: ViewGroup): View

    open fun onUpdateState(update: U) {}

    open fun onDestroyView(view: View) {}

    open fun onDestroy() {}
}
