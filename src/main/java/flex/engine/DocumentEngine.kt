package flex.engine

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import flex.actions.factory.handler.ActionHandlerModule
import flex.command.Command
import flex.command.CommandChannel
import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import flex.core.model.Action
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.command.DocumentCommand
import flex.engine.command.EngineCommand
import flex.engine.command.parentAction.PromiseKey
import flex.engine.model.RenderedDocumentOrigin
import flex.engine.state.DocumentState
import flex.engine.state.DocumentStateProcessor
import flex.engine.state.event.DocumentContentChangedEvent
import flex.engine.state.event.DocumentLoadPortionEvent
import flex.engine.state.event.DocumentLoadingEvent
import flex.engine.state.event.DocumentOriginChangedEvent
import flex.engine.state.event.DocumentPrefetchRequestedEvent
import flex.engine.state.event.DocumentResetRequestedEvent
import flex.engine.state.event.DocumentScaffoldChangedEvent
import flex.engine.state.event.DocumentStateRestoredEvent
import flex.engine.state.selector.selectQuery
import flex.engine.ui.content.ContentController
import flex.engine.ui.content.ContentControllerFactory
import flex.engine.ui.content.ContentUpdate
import flex.engine.ui.scaffold.ScaffoldController
import flex.engine.ui.scaffold.ScaffoldControllerFactory
import flex.engine.ui.scaffold.ScaffoldUpdate
import flex.engine.visibility.VisibleBoundsAware
import flex.engine.visibility.VisibleBoundsChangedListener
import flex.animation.player.AnimationPlayer
import flex.engine.document.showWithAnimation
import flex.feature.animation.content.transition.TransitionAnimatorFactory
import flex.engine.viewmodel.FlexSavedStateRegistry
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.loader.DocumentFetchOrigin
import flex.loader.DocumentFetchResult
import flex.network.connection.manager.NetworkConnectionManagerFactory
import flex.network.retry.NetworkChangeEventListener
import flex.network.retry.NetworkReloadManager
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import redux.FlexScreenDefaults

/**
 * Runs one flex screen: takes the commands published on its channel (load, reload, show, update,
 * dispatch an action...), turns them into events of its document store, shows each rendered
 * state's content in the container it is attached to (inside the document's scaffold, when it has
 * one that [scaffoldControllerFactory] draws), and runs actions through their handlers: first the
 * handler registered for the action's class, then the handler modules in order. Its visible bounds
 * change as the container is laid out.
 */
class DocumentEngine internal constructor(
    storeFactory: (EngineContext) -> FlexScreenDefaults,
    private val contentControllerFactory: ContentControllerFactory,
    private val actionHandlers: Map<KClass<*>, ActionHandler<out Action>>,
    private val actionHandlerModules: List<ActionHandlerModule>,
    private val scope: CoroutineScope,
    private val engineTree: DocumentEngineTree? = null,
    private val scaffoldControllerFactory: ScaffoldControllerFactory? = null,
    animationPlayer: AnimationPlayer,
    private val transitionAnimatorFactory: TransitionAnimatorFactory = TransitionAnimatorFactory(),
) : CommandChannel, ActionDispatcher, VisibleBoundsAware {

    val id = DocumentEngineId(UUID.randomUUID().toString())

    private var lifecycleOwner: LifecycleOwner? = null

    val context = EngineContext(id, this, this, animationPlayer, this) { lifecycleOwner }

    val store: FlexScreenDefaults = storeFactory(context)

    private var container: ViewGroup? = null
    private var contentController: ContentController? = null
    private var contentView: View? = null
    private var awakenedEpoch: Any? = null
    private var scaffoldController: ScaffoldController? = null
    private var scaffoldView: View? = null
    private val boundsListeners = mutableListOf<VisibleBoundsChangedListener>()
    private var networkReloadManager: NetworkReloadManager? = null
    private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> boundsListeners.toList().forEach { it.onVisibleBoundsChanged() } }

    init {
        engineTree?.addEngine(this)
        scope.launch {
            store.stateFlow.collect { state -> container?.let { render(it, state) } }
        }
    }

    /** Shows the screen in [container] from now on, starting with the current state. */
    fun attachToContainer(container: ViewGroup, lifecycleOwner: LifecycleOwner? = null) {
        if (container !== this.container) {
            // The views shown in another container are made again in this one.
            removeContentView()
            removeScaffoldView()
            this.container?.removeOnLayoutChangeListener(layoutListener)
            container.addOnLayoutChangeListener(layoutListener)
        }
        this.container = container
        // The views find the engine's container by this tag (the sections feed: its window insets).
        container.setTag(flex.engine.section.R.id.flex_tag, true)
        this.lifecycleOwner = lifecycleOwner
        networkReloadManager?.startConnectionStateTracking(container.context)
        render(container, store.state)
    }

    /** A screen that failed loads again once the device's network is back (while attached). */
    internal fun reloadOnConnectionRestore(connectionManagerFactory: NetworkConnectionManagerFactory) {
        networkReloadManager = NetworkReloadManager(connectionManagerFactory, object : NetworkChangeEventListener {
            override fun onConnectionLost() {}
            override fun onConnectionRestored() {
                if (store.state is DocumentState.Failed) publish(DocumentCommand.ReloadDocument(retryAfterError = true))
            }
        })
    }

    /** Shows [document] as it is, for [query] (else the query shown). */
    fun showDocument(document: Document, query: DocumentQuery?) {
        publish(DocumentCommand.ShowDocument(document, query))
    }

    override fun publish(command: Command) {
        if (command is EngineCommand.RegisterEnginePromise) engineTree?.addEnginePromise(command.promiseKey, this)
        // Any other command is the content's (the sections feed's scroll, reload, update...).
        if (command !is DocumentCommand) { contentController?.handleCommandWithResult(command); return }
        when (command) {
            is DocumentCommand.LoadDocument -> store.dispatch(DocumentLoadingEvent.Started(command.query, command.document))
            is DocumentCommand.ReloadDocument -> selectQuery(store.state)?.let { store.dispatch(DocumentLoadingEvent.Started(it)) }
            is DocumentCommand.PrefetchDocument -> store.dispatch(DocumentPrefetchRequestedEvent(command.query, command.force, command.useCache))
            is DocumentCommand.ShowDocument -> showRendered(command.document, command.targetQuery, null)
            is DocumentCommand.UpdateDocument -> showRendered(command.document, null, command.config)
            is DocumentCommand.UpdateContent -> store.dispatch(DocumentContentChangedEvent(command.content))
            is DocumentCommand.UpdateScaffold -> store.dispatch(DocumentScaffoldChangedEvent(command.scaffold))
            is DocumentCommand.DispatchAction -> dispatch(command.action, documentContext(), emptyMap())
            is DocumentCommand.DispatchOnParent -> engineTree?.getParentFor(this)?.publish(DocumentCommand.DispatchAction(command.action))
            is DocumentCommand.LoadPortion -> selectQuery(store.state)?.let {
                store.dispatch(DocumentLoadPortionEvent(command.patchParams, it, command.queryParams, store.state.lastDocument?.document?.data))
            }
        }
    }

    override fun dispatch(action: Action, currentContext: DocumentContext, customProps: Map<String, Any>) {
        val handler = actionHandlers[action::class]
            ?: actionHandlerModules.firstNotNullOfOrNull { it.handler(action, this) }
        if (handler == null) {
            Log.w(TAG, "No handler for ${action::class.simpleName}")
            return
        }
        @Suppress("UNCHECKED_CAST")
        (handler as ActionHandler<Action>).handle(action, HandlingContext(this, this, currentContext, customProps, store.state.lastDocument?.document))
    }

    /** Shows a rendered state's content; the document's onAwake actions run once per epoch when its config lets them. */
    fun handleRendered(state: DocumentState.Rendered) {
        val container = container ?: return
        val document = state.lastDocument.document
        val query = state.query ?: DocumentQuery("")
        val scaffoldModel = document.scaffold
        val scaffold = scaffoldModel?.let { scaffoldControllerFactory?.get(context, it) }
        if (scaffold !== scaffoldController) {
            // The content sits in the scaffold's container: both are made again.
            removeContentView()
            removeScaffoldView()
            scaffoldController = scaffold
            scaffoldView = scaffold?.onCreateView(container)?.also { container.addView(it) }
        }
        val contentContainer = scaffoldView?.let { scaffold?.getContentContainer(it) } ?: container
        val controller = contentControllerFactory.get(context, document.content)
        if (controller !== contentController) {
            removeContentView()
            contentController = controller
            contentView = controller.onCreateView(contentContainer).also { contentContainer.addView(it) }
            scaffold?.embedContentController(controller, document.transitionSettings)
            // The screen's views, made anew, come in by the document's show transition.
            document.showWithAnimation(scaffoldView ?: contentView, transitionAnimatorFactory)
        }
        if (scaffold != null && scaffoldModel != null) {
            scaffold.onUpdateState(ScaffoldUpdate(state.epoch.hashCode(), query, scaffoldModel, document.shared, document.data, refreshing = false))
        }
        controller.onUpdateState(
            ContentUpdate(state.epoch.hashCode(), query, document.content, document.shared, document.data, refreshing = false)
        )
        if (state.actionCallbacksConfig.onAwakeEnabled && awakenedEpoch != state.epoch) {
            awakenedEpoch = state.epoch
            document.actions.onAwake.forEach { dispatch(it, DocumentContext(document.shared), emptyMap()) }
        }
    }

    /** Takes the engine that promised [promiseKey] (see EngineCommand) as this one's parent. */
    internal fun joinParent(promiseKey: PromiseKey) {
        engineTree?.addEngine(promiseKey, this)
    }

    /** Keeps the current state in [registry], for [restoreState] when the screen is made again. */
    fun saveState(registry: FlexSavedStateRegistry) {
        DocumentStateProcessor.saveState(store.state, registry)
    }

    /** Takes back the state [saveState] kept, unless this engine has moved past it; false when none was kept. */
    fun restoreState(registry: FlexSavedStateRegistry): Boolean {
        val restored = DocumentStateProcessor.restoreState(registry) ?: return false
        store.dispatch(DocumentStateRestoredEvent(restored))
        return true
    }

    /** Drops the content controller's caches while no container shows them. */
    fun handleTrimMemory() {
        if (container == null) {
            store.state.lastDocument?.document?.content?.let { contentControllerFactory.dispose(context, it) }
        }
    }

    /** Stops loading and forgets the document shown. */
    fun cancel() {
        contentController?.onCancel()
        store.dispatch(DocumentResetRequestedEvent)
    }

    fun destroy() {
        contentView?.let { contentController?.onDestroyView(it) }
        contentController?.onDestroy()
        contentController = null
        scaffoldView?.let { scaffoldController?.onDestroyView(it) }
        scaffoldController?.onDestroy()
        scaffoldController = null
        container?.removeOnLayoutChangeListener(layoutListener)
        container = null
        lifecycleOwner = null
        networkReloadManager?.stopConnectionStateTracking()
        engineTree?.removeEngine(this)
        scope.cancel()
    }

    override fun addVisibleBoundsChangedListener(listener: VisibleBoundsChangedListener) {
        boundsListeners += listener
    }

    override fun removeVisibleBoundsChangedListener(listener: VisibleBoundsChangedListener) {
        boundsListeners -= listener
    }

    private fun removeContentView() {
        contentView?.let { view -> contentController?.onDestroyView(view); (view.parent as? ViewGroup)?.removeView(view) }
        contentController = null
        contentView = null
    }

    private fun removeScaffoldView() {
        scaffoldView?.let { view -> scaffoldController?.onDestroyView(view); (view.parent as? ViewGroup)?.removeView(view) }
        scaffoldController = null
        scaffoldView = null
    }

    private fun render(container: ViewGroup, state: DocumentState) {
        if (state is DocumentState.Rendered) handleRendered(state)
    }

    private fun showRendered(document: Document, query: DocumentQuery?, config: flex.engine.model.DocumentActionsCallbacksConfig?) {
        val target = query ?: selectQuery(store.state) ?: DocumentQuery("")
        val result = DocumentFetchResult(document, DocumentFetchOrigin.Preview)
        store.dispatch(
            DocumentOriginChangedEvent(
                if (config == null) RenderedDocumentOrigin(result, target)
                else RenderedDocumentOrigin(result, target, config, (store.state as? DocumentState.Rendered)?.actionCallbacksConfig ?: config)
            )
        )
    }

    private fun documentContext() = DocumentContext(store.state.lastDocument?.document?.shared ?: flex.core.model.SharedData.EMPTY)

    private companion object {
        const val TAG = "DocumentEngine"
    }
}
