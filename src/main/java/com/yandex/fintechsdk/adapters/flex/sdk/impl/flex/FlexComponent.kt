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
import app.component.EnvironmentInfoProvider
import app.view.CustomViewFactoriesHolder
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.navigation.FlexRouteHandlerImpl
import flex.feature.navigation.RouteHandler
import flex.feature.navigation.RouteHandlerProvider
import barcode.view.BarcodeViewFactory
import app.webview3.FlexSdkController
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexRouteHandler
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.data.Variable
import ssl.SslErrorResolver
import ui.cardinput.CustomViewFactory
import ui.cardinput.CardInputDependencies
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivConfiguration
import com.yandex.div.core.DivKit
import com.yandex.div.core.images.DivImageLoader
import com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.EvsanixScaffoldControllerFactory
import android.content.res.Configuration
import flex.engine.ui.scaffold.ScaffoldControllerAdapter
import flex.engine.ui.scaffold.ScaffoldControllerFactory
import flex.feature.evsanix.scaffold.EvsanixScaffold
import flex.feature.evsanix.scaffold.action.EvsanixScaffoldActionDecoderModule
import flex.feature.evsanix.scaffold.action.EvsanixScaffoldActionHandlerModule
import flex.feature.evsanix.scaffold.addEvsanixScaffold
import flex.feature.evsanix.scaffold.patcher.addEvsanixScaffoldPatcher
import flex.engine.section.SectionContentSettings
import flex.engine.section.SectionsContentControllerFactory
import flex.engine.section.SectionsDocumentPatcher
import flex.engine.section.model.SectionContent
import flex.engine.section.parser.SectionParserIssueHandler
import flex.engine.section.parser.content.addSectionsContent
import flex.engine.section.action.addSectionActionHandler
import flex.feature.evsanix.defaults.EvsanixDisplayTypefaceProvider
import flex.section.evsanix.factoryUtils.EvsanixItemAdapterFactory
import flex.section.evsanix.factoryUtils.EvsanixSectionControllerFactory
import flex.section.evsanix.factoryUtils.addEvsanixSection
import flex.section.evsanix.factoryUtils.evsanixSectionSerializers
import flex.scaffold.de.fault.DefaultScaffold
import flex.scaffold.de.fault.DefaultScaffoldController
import flex.scaffold.de.fault.factoryUtils.addDefaultScaffold
import flex.theme.ThemeController
import flex.theme.ThemedColorResolver
import flex.extension.evsanix.TemplatesDocumentDataProvider
import flex.templated.action.addActionTemplatesSharedDataParser
import flex.templated.action.addTemplatedActionDecoder
import flex.templated.action.addTemplatedActionHandler
import div.context.DivContextFactory
import engine.DocumentEngineCreator
import flex.content.EvsanixContentController
import flex.content.addEvsanixContent
import flex.content.model.EvsanixContent
import flex.extension.evsanix.factoryUtils.addEvsanixDocumentParser
import flex.extension.evsanix.factoryUtils.addEvsanixSharedData
import flex.core.action.remote.RemoteActionDecoderModule
import flex.core.action.remote.addRemoteActionHandler
import flex.core.action.remote.executor.MapiActionExecutor
import flex.core.action.remote.factoryUtils.addRemoteAction
import flex.core.factory.DefaultDocumentEngineBuilder
import flex.core.factory.DefaultDocumentJsonProviderBuilder
import flex.core.loader.network.MapiDocumentLoader
import flex.debug.content.DebugContent
import flex.debug.content.DebugContentController
import flex.engine.DocumentEngine
import flex.engine.DocumentEngineTree
import flex.network.cache.AppStateValuesProvider
import flex.network.cache.NetworkCaching
import flex.network.cache.action.InvalidateCacheActionDecoderModule
import flex.network.cache.action.addCacheActions
import java.io.File
import kotlinx.serialization.json.Json
import flex.core.action.track.TrackContentUpdateActionDecoderModule
import flex.core.action.track.addTrackContentUpdateAction
import flex.core.measurement.MeasurementCompletingTracker
import flex.core.measurement.factoryUtils.addContentUpdateTracking
import flex.core.measurement.factoryUtils.createDocumentMeasurementService
import flex.core.measurement.provider.MeasurementDocumentDataProvider
import flex.core.velocity.RenderingVelocityImpl
import flex.core.velocity.common.VelocityMonitoring
import flex.engine.tracker.DocumentTracker
import flex.engine.ui.content.ContentControllerAdapter
import flex.feature.deferreddecoded.DeferredDecodedDecoderModule
import flex.feature.deferreddecoded.DeferredDecodingDecoderModule
import flex.feature.deferreddecoded.addDeferredDecodedActionHandler
import flex.feature.deferreddecoded.addDeferredDecodingActionHandler
import flex.feature.document.action.DocumentActionDecoderModule
import flex.health.DefaultErrorReporter
import flex.health.ErrorHandler
import flex.health.GeneralError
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
import flex.feature.scenario.ScenarioActionDecoderModule
import flex.feature.scenario.ScenarioActionHandlerModule
import flex.feature.script.ScriptActionDecoderModule
import flex.feature.script.ScriptActionHandlerModule
import flex.feature.timed.action.TimedActionDecoderModule
import flex.feature.timed.action.addTimedActionHandlers
import flex.loader.DocumentResponse
import flex.network.retry.NetworkLossRetryPolicy
import flex.parser.document.DocumentResponseParser
import flex.state.extension.JasonStateParserExtension
import flex.state.extension.JasonStatePayloadExtender
import jason.statham.JasonActor
import jason.statham.JasonCodeRunner
import jasonstate.JasonStateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import app.di.bduiActions
import app.di.flexAdapterActions
import app.torvoza.addBduiActionHandlers
import app.torvoza.addBduiActions

/**
 * The SDK's flex screens: documents read with the content kinds and actions the SDK knows, loaded
 * from the pay API, their actions run by the document, scenario, script, remote, list, prefetch, parent,
 * navigation (pages and popups in the activity's content, overlays over its window; back and close in a quick pay sheet through its NavigationCallback), timed (delay,
 * debounce, throttle, limit), deferred (an action decoded when it runs), scaffold update and templated (the shared action templates filled in) handlers on one screen state; a document's scaffold
 * and its content (a DivKit card, a debug text or a sections feed, whose portions the sections patcher puts in)
 * (default or evsanix) is drawn around its content, its colors for the activity's night mode;
 * [documentTracker] hears of each load of a document and of its portions; [velocityMonitoring] gets the timings, such as a content update's
 * (TrackContentUpdateAction: from the action to the document that answers its tracking id); the
 * documents are cached in memory and on disk, and InvalidateCacheAction drops one; a screen that failed loads again when the network comes back. While it lives, DocumentEngineCreatorHolder creates engines through it.
 */
class FlexComponent(
    activity: Activity,
    documentTracker: DocumentTracker = object : DocumentTracker {},
    velocityMonitoring: VelocityMonitoring = object : VelocityMonitoring {},
    /** Where a quick pay sheet on screen hands its navigation: its screens go back and close through it. */
    private val environmentInfoProvider: EnvironmentInfoProvider = EnvironmentInfoProvider(),
    /** What the screens' card input asks the pay API through; none: no card input. */
    cardInput: CardInputDependencies? = null,
) : FlexAdapter {

    val stateStore = JasonStateStore()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The documents kept in memory and on disk (the app's cache and files directories), as their responses say. */
    private val caching = NetworkCaching.Default(AppStateValuesProvider.Empty, File(activity.cacheDir, "flex"), File(activity.filesDir, "flex"), json = Json)

    private val measurementService = createDocumentMeasurementService(RenderingVelocityImpl(velocityMonitoring), scope, System::currentTimeMillis)

    /** The animations documents carry (generic ones), read and played; a failure is logged. */
    private val animations = GenericAnimationModule()

    val animationPlayer = AnimationPlayerFactory(animations, object : AnimationPlayerErrorHandler {
        override fun handle(action: Animation, error: Throwable) { Log.w(TAG, "${action::class.simpleName} not played", error) }
    }).create()

    /** The BDUI actions of the SDK's screens (haptics, brightness, clipboard, delayed...), read by their type and run by their handlers. */
    private val bduiActions = bduiActions(activity as FragmentActivity, scope, Analytics()) + flexAdapterActions(activity, scope, Analytics(), this)

    val documentJsonProvider = DefaultDocumentJsonProviderBuilder().apply {
        addContentSerializer("debug", DebugContent.serializer())
        addEvsanixContent()
        addSectionsContent()
        addEvsanixSection(SectionParserIssueHandler { Log.w(TAG, "Section not read: $it") }, evsanixSectionSerializers())
        addDefaultScaffold()
        addEvsanixScaffold()
        addTemplatedActionDecoder()
        addActionTemplatesSharedDataParser()
        addEvsanixSharedData()
        addContentUpdateTracking()
        addEvsanixDocumentParser(DivKit.getInstance(activity))
        addDocumentParserExtension(AnimationDocumentParserExtension(AnimationDecoderFactory(animations).create(), object : AnimationParserIssueHandler {
            override fun handle(issue: AnimationIssue) { Log.w(TAG, "Animation not read: $issue") }
        }))
        addActionDecoderModule(DocumentActionDecoderModule, ScenarioActionDecoderModule, RemoteActionDecoderModule, TimedActionDecoderModule,
            ListActionDecoderModule, ScriptActionDecoderModule, PrefetchDocumentActionDecoderModule, NavigationActionDecoderModule,
            PerformOnParentActionModule, TrackContentUpdateActionDecoderModule, InvalidateCacheActionDecoderModule,
            EvsanixScaffoldActionDecoderModule, DeferredDecodedDecoderModule, DeferredDecodingDecoderModule)
        addRemoteAction()
        addDocumentParserExtension(JasonStateParserExtension())
        addBduiActions(bduiActions)
    }.create()

    /** The errors the handlers report (an action that does not decode), logged. */
    private val errorReporter = DefaultErrorReporter(object : ErrorHandler {
        override fun handle(error: GeneralError) { Log.w(TAG, "${error.type}: ${error.message}", error.cause) }
    })

    /** The custom views of the screens' divs: the web view, the barcode, caret, loader, QR code and spoiler, the card input. */
    private val customViews = CustomViewFactoriesHolder(setOf(
        CustomViewFactory(null, FlexSdkController(Analytics(), this, SslErrorResolver(activity))),
        *(0..4).map(::BarcodeViewFactory).toTypedArray(),
        *listOfNotNull(cardInput?.let(::CustomViewFactory)).toTypedArray(),
    ))

    /** The variables of the screens' divs (what [updateVariable] sets). */
    val variableController = DivVariableController()

    /** The DivKit views of the screens are made in this context. */
    private val divContextFactory = DivContextFactory { context, _ ->
        Div2Context(context, DivConfiguration.Builder(object : DivImageLoader {}).divCustomContainerViewAdapter(customViews)
            .typefaceProvider(EvsanixDisplayTypefaceProvider(context)).divVariableController(variableController).build())
    }

    /** The theme colors resolve for: the activity's night mode, "dark" or "light". */
    private val themeController = ThemeController().apply {
        setThemeId(if (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light")
    }

    private val colorResolver = ThemedColorResolver(themeController)

    private val documentLoader = MapiDocumentLoader(
        documentJsonProvider.jsonParserFactory { contextual(DocumentResponse::class, DocumentResponseParser()) }.create(),
        documentDataProviders = listOf(MeasurementDocumentDataProvider(measurementService), TemplatesDocumentDataProvider(), flex.engine.section.SnippetRevisionDataProvider()),
        caching = caching,
        payloadExtenders = listOf(JasonStatePayloadExtender(stateStore)),
    )

    /** Pages and popups go in the activity's content, overlays over its window. */
    private val fragmentManager = (activity as FragmentActivity).supportFragmentManager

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
            SectionContent::class to SectionsContentControllerFactory(SectionContentSettings(), EvsanixSectionControllerFactory(), { context ->
                EvsanixItemAdapterFactory(divContextFactory, context.visibleBoundsAware, context.viewLifecycleOwner ?: activity as LifecycleOwner)
            }, themeController, colorResolver),
        )),
        scaffoldControllerFactory = ScaffoldControllerAdapter(mapOf(
            DefaultScaffold::class to ScaffoldControllerFactory { _, _ -> DefaultScaffoldController(colorResolver) },
            EvsanixScaffold::class to EvsanixScaffoldControllerFactory(divContextFactory, colorResolver),
        )),
        animationPlayer = animationPlayer,
        documentTracker = MeasurementCompletingTracker(measurementService, documentTracker),
        networkLossRetryPolicy = NetworkLossRetryPolicy(enableReloadDocumentOnConnectionRestore = true),
        errorReporter = errorReporter,
    ).apply {
        engineTree = DocumentEngineTree()
        addDocumentActionHandlers(activity)
        addRemoteActionHandler(MapiActionExecutor(documentJsonProvider), scope)
        addTimedActionHandlers(scope, System::currentTimeMillis)
        addListActionHandler()
        addSectionActionHandler()
        addTrackContentUpdateAction(measurementService)
        addCacheActions(caching, scope)
        addActionHandlerModule(
            ScenarioActionHandlerModule(stateStore, JasonActor()),
            ScriptActionHandlerModule(stateStore, JasonCodeRunner({ Log.i("JasonScript", it.toString()) }, { _, _, _ -> }, null)),
            PrefetchDocumentActionHandlerModule(documentLoader, scope),
            PerformOnParentActionHandlerModule(),
            EvsanixScaffoldActionHandlerModule(),
        )
        addTemplatedActionHandler(documentJsonProvider)
        addBduiActionHandlers(bduiActions)
        addDocumentPatcher(SectionsDocumentPatcher())
        addEvsanixScaffoldPatcher()
        addDeferredDecodedActionHandler(lazyOf(documentJsonProvider), errorReporter)
        addDeferredDecodingActionHandler(lazyOf(documentJsonProvider), errorReporter, scope)
        addActionHandlerModuleFactory {
            NavigationActionHandlerModule(object : RouteHandlerProvider {
                override fun get(): RouteHandler = currentRouteHandler
            })
        }
    }

    init {
        DocumentEngineCreatorRegistry.set { engineBuilder.create() }
    }

    fun createEngine(): DocumentEngine = engineBuilder.create()

    override val currentRouteHandler: FlexRouteHandler
        get() = FlexRouteHandlerImpl(environmentInfoProvider, routeHandlerProvider.get(), fragmentManager)

    override fun updateVariable(name: String, value: Any) {
        variableController.putOrUpdate(when (value) {
            is Boolean -> Variable.BooleanVariable(name, value)
            is Number -> Variable.DoubleVariable(name, value.toDouble())
            else -> Variable.StringVariable(name, value.toString())
        })
    }

    override fun getVariable(name: String): String? = variableController.get(name)?.getValue()?.toString()

    fun destroy() {
        DocumentEngineCreatorRegistry.set(null)
        scope.cancel()
    }

    private companion object {
        const val TAG = "FlexComponent"
    }
}
