/*
 * Base for view-based error controllers: detaching calls ensureDestroyedView, and onDestroy names
 * UiController's version explicitly because both supertypes declare onDestroy.
 */
package flex.engine.ui.error.controller

import flex.engine.ui.UiController

abstract class ErrorViewController : UiController<Unit>(), ErrorController {

  override fun onDetach() {
    ensureDestroyedView()
  }

  override fun onDestroy() {
    super<UiController>.onDestroy()
  }

}
