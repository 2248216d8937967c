/*
 * Base for UI controllers driven by ScaffoldUpdate values that embed a ContentController inside
 * the container view returned by getContentContainer. Every other hook defaults to a no-op, and
 * the lifecycle hooks are marked for main-thread calls.
 */
package flex.engine.ui.scaffold

import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import flex.core.model.Document
import flex.engine.ui.UiController
import flex.engine.ui.content.ContentController

abstract class ScaffoldController : UiController<ScaffoldUpdate>() {

  open fun embedContentController(
    contentController: ContentController,
    transitionSettings: Document.TransitionSettings? = null,
  ) {

  }

  abstract fun getContentContainer(view: View): ViewGroup

  open fun onConfigurationChanged() = Unit

  @MainThread
  open fun onResume() = Unit

  @MainThread
  open fun onStart() = Unit

  @MainThread
  open fun onPause() = Unit

  @MainThread
  open fun onStop() = Unit

}
