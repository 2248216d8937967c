/*
 * Collects engine setup through its add methods and turns it into a new DocumentEngine on each
 * create call. Handlers, modules and patchers are copied at create time, so anything added later
 * affects only engines built afterwards. Each engine gets a fresh main-thread supervisor scope
 * that its store and the engine share. Module factories run once per engine, so a module holding
 * engine state is never shared between engines.
 */
package flex.core.factory

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.factory.api.DocumentEngineBuilder
import flex.animation.player.AnimatableView
import flex.animation.player.AnimationPlayer
import flex.core.model.Action
import flex.core.model.Animation
import flex.engine.ui.scaffold.ScaffoldControllerFactory
import flex.core.velocity.CachingVelocityMonitoring
import flex.engine.DocumentEngine
import flex.engine.DocumentEngineTree
import flex.engine.document.DocumentErrorHandler
import flex.engine.event.tracker.DocumentEventSender
import flex.engine.event.tracker.Event
import flex.engine.state.store.createDocumentStore
import flex.engine.tracker.DocumentTracker
import flex.engine.ui.content.ContentControllerFactory
import flex.feature.action.handler.ActionHandler
import flex.health.ErrorReporter
import flex.loader.DocumentLoader
import flex.network.connection.manager.NetworkConnectionManagerFactory
import flex.network.retry.NetworkLossRetryPolicy
import flex.tag.TagRegistry
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import patcher.DocumentPatcher

/**
 * Builds document engines: the handlers registered by action class and the handler modules, over
 * a loader and the content controllers. Each engine gets its own store (createDocumentStore) and
 * main-thread scope; with [networkLossRetryPolicy]'s reload on connection restore, a failed screen
 * loads again when the network is back (the connection manager reports to [errorReporter]).
 */
class DefaultDocumentEngineBuilder(
    private val documentLoader: DocumentLoader,
    private val contentControllerFactory: ContentControllerFactory,
    private val documentErrorHandler: DocumentErrorHandler? = null,
    private val networkLossRetryPolicy: NetworkLossRetryPolicy = NetworkLossRetryPolicy(),
    private val documentTracker: DocumentTracker = object : DocumentTracker {},
    private val documentEventSender: DocumentEventSender = object : DocumentEventSender {
        // The defaults are no-op objects, so the engine always has a tracker, an event sender and
        // an animation player to call.
        override fun send(event: Event) {}
    },
    private val scaffoldControllerFactory: ScaffoldControllerFactory? = null,
    private val animationPlayer: AnimationPlayer = object : AnimationPlayer {
        override fun play(animation: Animation, view: AnimatableView) {}
    },
    private val errorReporter: ErrorReporter? = null,
) : DocumentEngineBuilder {
    /** The tree the engines are added to, for dispatching on a parent. */
    internal var engineTree: DocumentEngineTree? = null

    // Keyed by action class, with insertion order kept; registering the same class twice keeps
    // only the later handler.
    private val handlers = linkedMapOf<KClass<*>, ActionHandler<out Action>>()
    private val modules = mutableListOf<ActionHandlerModule>()
    private val moduleFactories = mutableListOf<() -> ActionHandlerModule>()
    private val patchers = mutableListOf<DocumentPatcher>()

    override fun addActionHandlerModule(actionType: KClass<*>, handler: ActionHandler<out Action>) { handlers[actionType] = handler }
    // Modules are appended in call order. The engine receives these fixed modules first, followed
    // by the ones the factories make.
    fun addActionHandlerModule(vararg module: ActionHandlerModule) { modules += module }
    /** A module made anew for each engine, for the modules that keep the engine they serve (navigation). */
    fun addActionHandlerModuleFactory(factory: () -> ActionHandlerModule) { moduleFactories += factory }
    // The vararg overload delegates to the list overload, so both append to the same patcher list.
    // Patchers can only be added, never removed.
    override fun addDocumentPatcher(vararg documentPatcher: DocumentPatcher) = addDocumentPatcher(documentPatcher.toList())
    override fun addDocumentPatcher(documentPatcher: List<DocumentPatcher>) { patchers += documentPatcher }

    fun create(): DocumentEngine {
        // The SupervisorJob keeps one failing child coroutine from cancelling the engine's other
        // work. Dispatchers.Main runs that work on the main thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // The store factory receives the engine's document context and reuses this same scope, so
        // the store and the engine share one coroutine scope. The store's heavy computation goes
        // to Dispatchers.IO.
        return DocumentEngine(
            storeFactory = { context ->
                createDocumentStore(
                    documentInfo = context,
                    coroutineScope = scope,
                    documentLoader = documentLoader,
                    computationDispatcher = Dispatchers.IO,
                    documentTracker = documentTracker,
                    tagRegistry = TagRegistry(),
                    documentErrorHandler = documentErrorHandler,
                    documentEventSender = documentEventSender,
                    postProcessors = emptyList(),
                    networkLossRetryPolicy = networkLossRetryPolicy,
                    velocityMonitoring = object : CachingVelocityMonitoring {
                        // Velocity monitoring is a no-op here, so cache patch timings are not
                        // recorded.
                        override fun patchCachePartStart(name: String, logID: String) {}
                        override fun patchCachePartEnd(name: String, logID: String) {}
                    },
                    documentPatchers = patchers.toList(),
                )
            },
            contentControllerFactory = contentControllerFactory,
            actionHandlers = handlers.toMap(),
            actionHandlerModules = modules.toList() + moduleFactories.map { it() },
            scope = scope,
            engineTree = engineTree,
            scaffoldControllerFactory = scaffoldControllerFactory,
            animationPlayer = animationPlayer,
        ).apply {
            // The policy flag and a reporter are both required. Without errorReporter, no
            // connection manager is built, and the engine does not reload on restore even when the
            // policy enables it.
            if (networkLossRetryPolicy.enableReloadDocumentOnConnectionRestore && errorReporter != null) {
                reloadOnConnectionRestore(NetworkConnectionManagerFactory(errorReporter))
            }
        }
    }
}
