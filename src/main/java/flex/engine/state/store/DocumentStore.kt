/*
 * Builds the state container for a document screen from three parts: a starting Idle state, a root
 * reducer made from a list of reducers, and a list of middlewares. Dependencies passed to
 * createDocumentStore go through supplyMiddlewares into supplyActors, which builds the loading and
 * tracking actors and, when there is an error handler, a health actor. All actors run under
 * EnterCompanion on the same coroutine scope. The error handler, which may be null, is also given
 * to the loading actor. The error issue mapper goes only to the reducer side.
 */
package flex.engine.state.store

import actor.Actor
import actor.EnterCompanion
import redux.FlexScreenDefaults
import redux.RootReducer
import flex.core.velocity.CachingVelocityMonitoring
import flex.engine.EngineContext
import flex.engine.document.DocumentErrorHandler
import flex.engine.event.tracker.DocumentEventSender
import flex.engine.issue.DocumentErrorIssueMapper
import flex.engine.state.DocumentState
import flex.engine.state.actor.DocumentHealthActor
import flex.engine.state.actor.DocumentLoadingActor
import flex.engine.state.actor.TrackingActor
import flex.engine.state.middleware.LoggingMiddleware
import flex.engine.state.reducer.DocumentReducer
import flex.engine.tracker.DocumentTracker
import flex.loader.DocumentLoader
import flex.network.retry.NetworkLossRetryPolicy
import flex.tag.TagRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import patcher.DocumentPatcher
import postprocessing.PostProcessor

/**
 * documentErrorIssueMapper and documentPatchers have defaults. documentErrorHandler is nullable
 * but has no default, so callers must pass it explicitly, and passing null leaves out the health
 * actor.
 */
fun createDocumentStore(
    documentInfo: EngineContext,
    coroutineScope: CoroutineScope,
    documentLoader: DocumentLoader,
    computationDispatcher: CoroutineDispatcher,
    documentTracker: DocumentTracker,
    tagRegistry: TagRegistry,
    documentErrorHandler: DocumentErrorHandler?,
    documentErrorIssueMapper: DocumentErrorIssueMapper? = null,
    documentEventSender: DocumentEventSender,
    postProcessors: List<PostProcessor>,
    networkLossRetryPolicy: NetworkLossRetryPolicy,
    velocityMonitoring: CachingVelocityMonitoring,
    documentPatchers: List<DocumentPatcher> = emptyList(),
): FlexScreenDefaults {
    val initialState = supplyInitialState()
    // The reducer list is fixed when the store is built, and the issue mapper is the only
    // dependency the reducers receive.
    val reducers = supplyReducers(documentErrorIssueMapper)
    // Middlewares, actors included, are built once per store and share the caller's coroutine
    // scope.
    val middlewares = supplyMiddlewares(
        documentInfo = documentInfo,
        coroutineScope = coroutineScope,
        documentLoader = documentLoader,
        computationDispatcher = computationDispatcher,
        documentTracker = documentTracker,
        tagRegistry = tagRegistry,
        documentErrorHandler = documentErrorHandler,
        documentEventSender = documentEventSender,
        postProcessors = postProcessors,
        networkLossRetryPolicy = networkLossRetryPolicy,
        velocityMonitoring = velocityMonitoring,
        documentPatchers = documentPatchers,
    )
    // Passes the state through every reducer in order.
    val rootReducer = RootReducer { state, action ->
        reducers.fold(state) { current, reducer -> reducer.reduce(current, action) }
    }
    // With the single reducer used now, the fold gives DocumentReducer.reduce(state, action). A
    // second reducer r2 would get the first one's output, as r2.reduce(r1.reduce(s, a), a).
    return FlexScreenDefaults(initialState, rootReducer, middlewares)
}

/**
 * listOfNotNull drops the health actor when documentErrorHandler is null. The list then holds two
 * actors, or three when a handler is given, in the order loading, tracking, health.
 */
private fun supplyActors(
    documentInfo: EngineContext,
    documentLoader: DocumentLoader,
    coroutineScope: CoroutineScope,
    computationDispatcher: CoroutineDispatcher,
    documentTracker: DocumentTracker,
    tagRegistry: TagRegistry,
    documentErrorHandler: DocumentErrorHandler?,
    documentEventSender: DocumentEventSender,
    postProcessors: List<PostProcessor>,
    networkLossRetryPolicy: NetworkLossRetryPolicy,
    velocityMonitoring: CachingVelocityMonitoring,
    documentPatchers: List<DocumentPatcher>,
): List<Actor> = listOfNotNull(
    supplyDocumentLoadingActor(
        documentInfo,
        documentLoader,
        tagRegistry,
        coroutineScope,
        computationDispatcher,
        postProcessors,
        networkLossRetryPolicy,
        velocityMonitoring,
        documentErrorHandler,
        documentPatchers,
    ),
    supplyTrackingActor(documentInfo, documentTracker, documentEventSender, tagRegistry),
    documentErrorHandler?.let { supplyDocumentHealthActor(it) }
)

/**
 * Only called with a non-null handler, through the let in supplyActors.
 */
private fun supplyDocumentHealthActor(documentErrorHandler: DocumentErrorHandler) =
    DocumentHealthActor(documentErrorHandler)

/**
 * Passes every loading dependency by position, so this order has to match DocumentLoadingActor's
 * constructor. Unlike in the health actor, the handler here may be null.
 */
private fun supplyDocumentLoadingActor(
    documentInfo: EngineContext,
    documentLoader: DocumentLoader,
    tagRegistry: TagRegistry,
    coroutineScope: CoroutineScope,
    computationDispatcher: CoroutineDispatcher,
    postProcessors: List<PostProcessor>,
    networkLossRetryPolicy: NetworkLossRetryPolicy,
    velocityMonitoring: CachingVelocityMonitoring,
    documentErrorHandler: DocumentErrorHandler?,
    documentPatchers: List<DocumentPatcher>,
) = DocumentLoadingActor(
    documentInfo,
    documentLoader,
    tagRegistry,
    coroutineScope,
    computationDispatcher,
    postProcessors,
    networkLossRetryPolicy,
    velocityMonitoring,
    documentErrorHandler,
    documentPatchers,
)

/**
 * Every store built here starts in Idle with its single argument set to null.
 */
private fun supplyInitialState() = DocumentState.Idle(null)

/**
 * LoggingMiddleware comes ahead of the EnterCompanion that hosts the actors, and
 * FlexScreenDefaults gets the middlewares in this list order.
 */
private fun supplyMiddlewares(
    documentInfo: EngineContext,
    coroutineScope: CoroutineScope,
    documentLoader: DocumentLoader,
    computationDispatcher: CoroutineDispatcher,
    documentTracker: DocumentTracker,
    tagRegistry: TagRegistry,
    documentErrorHandler: DocumentErrorHandler?,
    documentEventSender: DocumentEventSender,
    postProcessors: List<PostProcessor>,
    networkLossRetryPolicy: NetworkLossRetryPolicy,
    velocityMonitoring: CachingVelocityMonitoring,
    documentPatchers: List<DocumentPatcher>,
) = listOf(
    LoggingMiddleware(),
    EnterCompanion(
        supplyActors(
            documentInfo = documentInfo,
            documentLoader = documentLoader,
            coroutineScope = coroutineScope,
            computationDispatcher = computationDispatcher,
            documentTracker = documentTracker,
            tagRegistry = tagRegistry,
            documentErrorHandler = documentErrorHandler,
            documentEventSender = documentEventSender,
            postProcessors = postProcessors,
            networkLossRetryPolicy = networkLossRetryPolicy,
            velocityMonitoring = velocityMonitoring,
            documentPatchers = documentPatchers,
        ),
        coroutineScope = coroutineScope,
    )
)

/**
 * There is one reducer for now; keeping it in a list lets the root reducer fold over any reducers
 * added later.
 */
private fun supplyReducers(documentErrorIssueMapper: DocumentErrorIssueMapper?) =
    listOf(DocumentReducer(documentErrorIssueMapper))

private fun supplyTrackingActor(
    documentInfo: EngineContext,
    documentTracker: DocumentTracker,
    documentEventSender: DocumentEventSender,
    tagRegistry: TagRegistry,
): TrackingActor {
    // TrackingActor takes tagRegistry before documentEventSender, which is the reverse of this
    // function's parameter order, so the arguments are swapped in this call.
    return TrackingActor(documentInfo, documentTracker, tagRegistry, documentEventSender)
}
