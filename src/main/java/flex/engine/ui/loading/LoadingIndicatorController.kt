package flex.engine.ui.loading

import androidx.annotation.MainThread as SerializerAnnotation
import flex.engine.ui.UiController

/**
 * Used to provide a custom loading indicator view
 */
@SerializerAnnotation
abstract class LoadingIndicatorController : UiController<Unit>()
