/*
 * Base lifecycle for a section's engine-side logic. A controller is activated once with a command
 * channel, document context and dispatcher, and may be refreshed any number of times. It is
 * disposed once, and after that it can never be activated again. Subclasses push list items to
 * attached observers through viewState and ask for reloads through chainState. Views keep
 * actionDispatcher, a fixed reference that forwards to the dispatcher given to activate and, once
 * the controller is disposed, only logs a warning.
 */
package flex.engine.section.controller

import android.util.Log
import flex.command.CommandChannel
import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import flex.core.model.Action
import flex.core.model.SharedData
import flex.engine.command.DocumentCommand
import flex.engine.section.command.SectionsCommand
import flex.engine.section.feeder.SectionStateObserver
import flex.engine.section.utils.ActionDispatcherProxy
import items.ListItem

/**
 * Контроллер секции, контракт взаимодействия Вью и Движка
 */
abstract class SectionController {

    /**
     * Set once by activate and never reset, so it stays true after dispose.
     */
    var isActivated = false
        private set

    var isDisposed = false
        private set

    // стейт обсервер
    private val observers = mutableListOf<SectionStateObserver>()

    // Канал команд
    var commandChannel: CommandChannel? = null

    /**
     * Holds a context built on SharedData.EMPTY until activate and again after dispose.
     */
    var documentContext = DocumentContext(SharedData.EMPTY)

    private val actionDispatcherProxy = ActionDispatcherProxy()

    val actionDispatcher: ActionDispatcher = SafeActionDispatcherDecorator(actionDispatcherProxy)

    val viewState = ViewState()
    val chainState = ChainState()

    fun activate(
        commandChannel: CommandChannel,
        documentContext: DocumentContext,
        actionDispatcher: ActionDispatcher
    ) {
        // A second call, or a call after dispose, is ignored, so the first channel and dispatcher
        // stay in place.
        if (isActivated || isDisposed) return
        isActivated = true
        this.commandChannel = commandChannel
        this.documentContext = documentContext
        actionDispatcherProxy.redirect(actionDispatcher)
        // Runs after the fields are set, so the subclass can already publish and dispatch from
        // here.
        onActivate()
    }

    internal fun attachStateObserver(observer: SectionStateObserver) {
        // Duplicates are kept: an observer added twice gets every state twice until it is removed
        // twice.
        observers.add(observer)
    }

    internal fun detachStateObserver(observer: SectionStateObserver) {
        observers.remove(observer)
    }

    fun dispose() {
        if (!isActivated || isDisposed) return
        // Runs while the channel, context and dispatcher are still set. isDisposed flips only at
        // the end, so dispatches made from onDispose still go through.
        onDispose()
        commandChannel = null
        documentContext = DocumentContext(SharedData.EMPTY)
        actionDispatcherProxy.redirect(null)
        isDisposed = true
    }

    abstract fun onActivate()

    fun refresh() {
        if (!isActivated || isDisposed) return
        onRefresh()
    }

    open fun onDispose() {}

    open fun onRefresh() {}
    open fun handleCommand(command: SectionsCommand?) {}

    inner class ViewState {
        fun clearItems() {
            showItems(emptyList(), false)
        }

        fun showItem(item: ListItem) {
            showItems(listOf(item), false)
        }

        fun showItems(items: List<ListItem>) {
            showItems(items, false)
        }

        /**
         * There is no lifecycle check here, so states reach attached observers even before
         * activate or after dispose. The other overloads pass hasMoreItems = false; for example,
         * showItem(x) sends ([x], false).
         */
        fun showItems(items: List<ListItem>, hasMoreItems: Boolean) {
            for (observer in observers) {
                observer.onNewState(items, hasMoreItems)
            }
        }
    }

    inner class ChainState {
        fun reloadDocument() {
            // Does nothing while no channel is set, that is, before activate and after dispose.
            commandChannel?.publish(DocumentCommand.ReloadDocument())
        }

        fun reloadSection(sectionId: String) {
            reloadSections(listOf(sectionId))
        }

        fun reloadSections(sectionIds: List<String>) {
            commandChannel?.publish(SectionsCommand.Reload(sectionIds))
        }
    }

    inner class SafeActionDispatcherDecorator(private val actionDispatcher: ActionDispatcher) :
        ActionDispatcher {
        override fun dispatch(action: Action, context: DocumentContext, customProps: Map<String, Any>) {
            // Checked on each call, so a dispatcher handed out earlier stops forwarding as soon as
            // dispose completes.
            if (isDisposed) {
                Log.w("SectionController", "${this@SectionController.javaClass} is disposed, can't dispatch $action")
            } else {
                actionDispatcher.dispatch(action, context, customProps)
            }
        }

    }
}
