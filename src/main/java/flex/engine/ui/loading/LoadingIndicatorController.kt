package flex.engine.ui.loading

import androidx.annotation.MainThread
import flex.engine.ui.UiController

/**
 * Used to provide a custom loading indicator view
 */
@MainThread
abstract class LoadingIndicatorController : UiController<Unit>()
