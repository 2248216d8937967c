package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex

import android.app.Activity
import android.util.Log
import flex.animation.factory.decoder.AnimationDecoderFactory
import flex.animation.factory.handler.AnimationPlayerErrorHandler
import flex.animation.factory.handler.AnimationPlayerFactory
import flex.animation.generic.GenericAnimationModule
import flex.core.model.Animation
import flex.parser.animation.AnimationDocumentParserExtension
import flex.parser.animation.AnimationIssue
import flex.parser.animation.AnimationParserIssueHandler
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import analytics.Analytics
import app.view.CustomViewFactoriesHolder
import app.webview3.FlexSdkController
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter
import ssl.SslErrorResolver
import ui.cardinput.CustomViewFactory
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivConfiguration
import com.yandex.div.core.DivKit
import com.yandex.div.core.images.DivImageLoader
import div.context.DivContextFactory
import engine.DocumentEngineCreator
import flex.content.EvsanixContentController
import flex.content.addEvsanixContent
import flex.content.model.EvsanixContent
import flex.extension.evsanix.factoryUtils.addEvsanixDocumentParser
import flex.core.action.remote.RemoteActionDecoderModule
import flex.core.action.remote.addRemoteActionHandler
import flex.core.action.remote.executor.MapiActionExecutor
import flex.core.action.remote.parser.RemoteActionParserExtension
import flex.core.factory.DefaultDocumentEngineBuilder
import flex.core.factory.DefaultDocumentJsonProviderBuilder
import flex.core.loader.network.MapiDocumentLoader
import flex.debug.content.DebugContent
import flex.debug.content.DebugContentController
import flex.engine.DocumentEngine
import flex.engine.DocumentEngineTree
import flex.engine.tracker.DocumentTracker
import flex.engine.ui.content.ContentControllerAdapter
import flex.feature.document.action.DocumentActionDecoderModule
import flex.feature.document.action.addDocumentActionHandlers
import flex.feature.flexoverlaycontroller.DefaultOverlayManager
import flex.feature.flexoverlaycontroller.FlexOverlayControllerFactoryImpl
import flex.feature.flexoverlaycontroller.decorviewprovider.DecorViewProviderImpl
import flex.feature.list.action.ListActionDecoderModule
import flex.feature.list.action.addListActionHandler
import flex.feature.navigation.DefaultRouteHandlerProvider
import flex.feature.navigation.action.NavigationActionDecoderModule
import flex.feature.navigation.action.NavigationActionHandlerModule
import flex.feature.parentaction.PerformOnParentActionHandlerModule
import flex.feature.parentaction.PerformOnParentActionModule
import flex.feature.prefetch.document.action.PrefetchDocumentActionDecoderModule
import flex.feature.prefetch.document.action.PrefetchDocumentActionHandlerModule
import flex.feature.scenario.ScenarioAction
import flex.feature.scenario.ScenarioActionDecoderModule
import flex.feature.scenario.ScenarioActionHandler
import flex.feature.script.ScriptActionDecoderModule
import flex.feature.script.ScriptActionHandlerModule
import flex.feature.timed.action.TimedActionDecoderModule
import flex.feature.timed.action.addTimedActionHandlers
import flex.loader.DocumentResponse
import flex.parser.document.DocumentResponseParser
import flex.state.extension.JasonStateParserExtension
import jason.statham.JasonActor
import jason.statham.JasonCodeRunner
import jasonstate.JasonStateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The SDK's flex screens: documents read with the content kinds and actions the SDK knows, loaded
 * from the pay API, their actions run by the document, scenario, script, remote, list, prefetch, parent,
 * navigation (pages and popups in the activity's content, overlays over its window) and timed (delay,
 * debounce, throttle, limit) handlers on one screen state; [documentTracker] hears of each load of a
 * document and of its portions. While it lives, DocumentEngineCreatorHolder creates engines through it.
 */
class FlexComponent(activity: Activity, documentTracker: DocumentTracker = object : DocumentTracker {}) : FlexAdapter {

    val stateStore = JasonStateStore()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The animations documents carry (generic ones), read and played; a failure is logged. */
    private val animations = GenericAnimationModule()

    val animationPlayer = AnimationPlayerFactory(animations, object : AnimationPlayerErrorHandler {
        override fun handle(action: Animation, error: Throwable) { Log.w(TAG, "${action::class.simpleName} not played", error) }
    }).create()

    val documentJsonProvider = DefaultDocumentJsonProviderBuilder().apply {
        addContentSerializer("debug", DebugContent.serializer())
        addEvsanixContent()
        addEvsanixDocumentParser(DivKit.getInstance(activity))
        addDocumentParserExtension(AnimationDocumentParserExtension(AnimationDecoderFactory(animations).create(), object : AnimationParserIssueHandler {
            override fun handle(issue: AnimationIssue) { Log.w(TAG, "Animation not read: $issue") }
        }))
        addActionDecoderModule(DocumentActionDecoderModule, ScenarioActionDecoderModule, RemoteActionDecoderModule, TimedActionDecoderModule,
            ListActionDecoderModule, ScriptActionDecoderModule, PrefetchDocumentActionDecoderModule, NavigationActionDecoderModule,
            PerformOnParentActionModule)
        addDocumentParserExtension(RemoteActionParserExtension(), JasonStateParserExtension())
    }.create()

    /** The custom views of the screens' divs: the web view. */
    private val customViews = CustomViewFactoriesHolder(setOf(
        CustomViewFactory(null, FlexSdkController(Analytics(), this, SslErrorResolver(activity))),
    ))

    /** The DivKit views of the screens are made in this context. */
    private val divContextFactory = DivContextFactory { context, _ ->
        Div2Context(context, DivConfiguration.Builder(object : DivImageLoader {}).divCustomContainerViewAdapter(customViews).build())
    }

    private val documentLoader = MapiDocumentLoader(
        documentJsonProvider.jsonParserFactory { contextual(DocumentResponse::class, DocumentResponseParser()) }.create()
    )

    /** Pages and popups go in the activity's content, overlays over its window. */
    private val routeHandlerProvider = DefaultRouteHandlerProvider(
        DocumentEngineCreator { createEngine() },
        (activity as FragmentActivity).supportFragmentManager,
        android.R.id.content,
        DefaultOverlayManager(),
        FlexOverlayControllerFactoryImpl(DecorViewProviderImpl(activity, activity.lifecycle), activity) { createEngine() },
    )

    private val engineBuilder = DefaultDocumentEngineBuilder(
        documentLoader = documentLoader,
        contentControllerFactory = ContentControllerAdapter(mapOf(
            DebugContent::class to DebugContentController.Factory,
            EvsanixContent::class to EvsanixContentController.Factory(divContextFactory, activity as? LifecycleOwner, animationPlayer),
        )),
        documentTracker = documentTracker,
    ).apply {
        engineTree = DocumentEngineTree()
        addDocumentActionHandlers(activity)
        addRemoteActionHandler(MapiActionExecutor(documentJsonProvider), scope)
        addTimedActionHandlers(scope, System::currentTimeMillis)
        addActionHandlerModule(ScenarioAction::class, ScenarioActionHandler(stateStore, JasonActor(), null))
        addListActionHandler()
        addActionHandlerModule(
            ScriptActionHandlerModule(stateStore, JasonCodeRunner({ Log.i("JasonScript", it.toString()) }, { _, _, _ -> }, null)),
            PrefetchDocumentActionHandlerModule(documentLoader, scope),
            PerformOnParentActionHandlerModule(),
        )
        addActionHandlerModuleFactory { NavigationActionHandlerModule(routeHandlerProvider) }
    }

    init {
        DocumentEngineCreatorRegistry.set { engineBuilder.create() }
    }

    fun createEngine(): DocumentEngine = engineBuilder.create()

    fun destroy() {
        DocumentEngineCreatorRegistry.set(null)
        scope.cancel()
    }

    private companion object {
        const val TAG = "FlexComponent"
    }
}
