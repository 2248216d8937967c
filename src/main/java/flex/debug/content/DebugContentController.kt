/*
 * Shows a DebugContent's message, with its details on a second line when present, in one TextView.
 * Its Factory returns a new controller whatever the content.
 */
package flex.debug.content

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import flex.core.model.Content
import flex.engine.EngineContext
import flex.engine.ui.content.ContentController
import flex.engine.ui.content.ContentControllerFactory
import flex.engine.ui.content.ContentUpdate

/** Shows a debug content's message, and its details on the next line. */
class DebugContentController : ContentController() {
    private var text: TextView? = null

    override fun onCreateView(container: ViewGroup): View = TextView(container.context).also { text = it }

    override fun onUpdateState(update: ContentUpdate) {
        // Expects DebugContent; any other content makes this cast throw ClassCastException.
        val content = update.content as DebugContent
        // listOfNotNull drops null parts, so absent details leave only the message.
        text?.text = listOfNotNull(content.message, content.details).joinToString("\n")
    }

    object Factory : ContentControllerFactory {
        override fun get(context: EngineContext, content: Content): ContentController = DebugContentController()
    }
}
