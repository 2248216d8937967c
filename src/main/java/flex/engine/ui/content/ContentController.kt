package flex.engine.ui.content

import androidx.recyclerview.widget.RecyclerView.OnScrollListener

import flex.command.Command
import flex.engine.ui.UiController
import flex.scroll.ScrollBehavior


/**
 * Every hook has a no-op or pass-through default, so subclasses override only what their content
 * needs.
 */
abstract class ContentController : UiController<ContentUpdate>() {

    /**
     * This function receives events sent from user interface.
     * @param command
     */
    open fun handleCommand(command: Command) {}

    /**
     * This function receives events sent from user interface and returns boolean value indicating whether command has been handled
     * @param command
     * @return true if the command was handled
     */
    open fun handleCommandWithResult(command: Command): Boolean {
        // Reports the command as handled even when handleCommand is not overridden and does
        // nothing.
        handleCommand(command)
        return true
    }

    /**
     * This function can be used to trigger some content transition when previous content is finished
     *
     */
    open fun onRenderingFinished(callback: () -> Unit) {
        // By default the callback runs at once on the calling thread; overrides may delay it until
        // rendering ends.
        callback()
    }

    open fun onCancel() {}

    /**
     * This function is called when user interface is hidden and content reaches background.
     */
    open fun onPause() {}

    /**
     * This function is called when user interface is shown and this content become first.
     */
    open fun onResume() {}

    /**
     * Registers an on-scroll listener for the content associated with this ContentController.
     * As events occur, the given listener will be called when present.
     *
     * @param listener The listener to be subscribed
     */
    open fun addOnScrollListener(listener: OnScrollListener) {}

    /**
     * Removes an on-scroll listener from the content associated with this ContentController.
     * As events occur, the given listener will no longer be called.
     *
     * @param listener The listener to be removed.
     */
    open fun removeOnScrollListener(listener: OnScrollListener) {}

    /**
     * Moves scrollbar to position being one [ScrollBehavior] away from scroll current scroll position.
     * Returns `true` if scrolled, `false` otherwise
     */
    open fun scrollUp(scrollBehavior: ScrollBehavior): Boolean = false
}
