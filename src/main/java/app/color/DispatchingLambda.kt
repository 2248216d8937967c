/*
 * Defers a set of unrelated zero-argument actions behind one Thunk type, so each call site
 * captures only a target object and an integer kind. invoke switches on kind, casts target to the
 * type that branch expects, and returns that branch's result. Nothing is cached, so each invoke
 * runs its branch again and builds fresh objects. Kind 10 wires a whole screen's object graph from
 * one fragment's view model and application dependencies. Kind 18 derives a shader from a span's
 * size state. Any kind outside 0 to 18 builds an error view model.
 */
package app.color

import actionhandlers.ActionHandler2
import analytics.AnalyticsReporter
import androidx.compose.runtime.J0_2
import androidx.fragment.app.N_2
import androidx.lifecycle.z_2
import app.torvoza.BduiActionInfo
import bduiscreen.TopInsetCreator
import bindingerrors.BindingErrorFilter
import bindings.StreamBindings
import bindstate.BindStateUseCase
import brightness.BrightnessController
import brightness.DateFormatterSource
import cardinput.CardInputFlowState
import checkout.CheckoutApiClient
import checks.DescriptorBuilders
import app.util.NullGuard
import clock.SdkClock
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter
import com.yandex.fintechsdk.core.divkit.impl.internal.action.openflex.OpenFlexScreenActionHandler
import com.yandex.fintechsdk.features.bdui.internal.presentation.fragment.BduiFragment
import com.yandex.fintechsdk.features.error.internal.presentation.ErrorFragment
import app.modules.CoreModule
import app.dalsania.custom.CustomViewFactory2
import customviews.CustomViewRegistry
import descriptors.BuiltDescriptor
import descriptors.ContextualDescriptor
import descriptors.DescriptorElement
import descriptors.DescriptorKind
import descriptorutils.SerialDescriptorBuilder
import app.animation.DispatchLambda
import dispatchers.MainDispatcherHolder
import app.lanvino.DivActionHandler2
import bdui.query.DocumentQuery2
import encoding.Base64UrlEncoder
import environmentinfo.EnvironmentInfo
import errorcomponent.ErrorComponent
import errorscreen.ErrorViewModel
import flex.logger.internal.`$r8$lambda$88bgMbZzUbqeAnLuYkSSDD04smw`
import app.di4.FlexViewModel
import flexdata.FlexDataProvider
import app.di.BoundFunction
import functions.Thunk
import geometry.PackedSize
import identifiers.IdentifiersHolder
import integrity.DeviceIntegrityProvider
import io.sentry.flutter.SafeReplayRecorderCallbacks
import io.sentry.flutter.SentryFlutterPlugin
import java.util.Collections
import lifecyclestate.LifecycleStateSource
import link.LinkSdkModule
import listactions.ApiAdapterBase
import log.Log2
import logging.LogField
import merchantconfig.MerchantConfigProvider
import network.NetworkConfig
import nodeinvalidation.NodeInvalidation
import nodes.HoverNode
import nodes.PressNode
import observation.LifecycleObservation
import payment.PaymentLifecycleObserver
import payment.PaymentStateMachine
import pay.button.view.PayWithRedirectPlugin
import permissions.BiometricSessionHelper
import permissions.CustomPermissionRegistry
import polymorphic.EventSource
import product.ProductState
import reflection.TypeToken
import remote.RemoteActionRouter
import remoteexecution.RemoteActionExecutor
import remote.action.RemoteActionHandler
import app.remote2.RemoteActionUseCase
import returnstate.FlatReturnStateMapper
import ru.alneria.sdk.positioning.DefaultLocationSource
import screen.AppVersionSource
import screen.DefaultDispatcherSource
import screen.IoDispatcherSource
import screen.LocaleSource
import screen.LoggerSource
import screen.TimeZoneSource
import screen.UnconfinedDispatcherSource
import sdklogging.SdkLogger
import setbuilder.HandlerSetBuilder
import sid.sdk.core.auth.init.SIDLogin
import sid.sdk.core.auth.view.SIDButton
import sid.sdk.core.global.init.SIDEvents
import streams.StreamSubscription
import subscribers.AnalyticsSubscriber
import textspans.BrushSpan
import app.theme2.ThemeModeResolver
import app.useragent.UserAgentProvider
import app.money.FloatValue
import webview.WebViewConfiguration

/**
 * Pairs a captured target with a kind selector. The kind alone decides how target is read, so a
 * target whose type does not match its kind's branch fails with a ClassCastException on invoke,
 * not at construction.
 */
class DispatchingLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Thunk {

    /**
     * Results differ by kind: Unit for 0, true for 4 and 5, a possibly null shader for 18, and the
     * branch value or built object for the others.
     */
    override fun invoke(): Any? = when (kind) {
        // Runs the task for its side effect only and returns Unit so the expression still yields a
        // value.
        0 -> {
            (target as DeferredTask).execute()
            Unit
        }

        // Kinds 1, 2, 3, 6, 9, 11 and 12 each cast the target and pass it to a single static
        // function, returning whatever that function returns.
        1 -> `$r8$lambda$88bgMbZzUbqeAnLuYkSSDD04smw`(
            target as Array<LogField>,
        )

        2 -> SentryFlutterPlugin.Companion.b(target as SafeReplayRecorderCallbacks)
        3 -> StreamBindings.`$r8$lambda$XBi_3hJIaXxaxVK2N1UypelNOFA`(target as StreamSubscription)
        // Clears the pending interaction before invalidating, so draw, measure and semantics
        // passes that the invalidations schedule see the node without it. Returns true.
        4 -> {
            val node = target as HoverNode
            node.pendingInteraction = null
            NodeInvalidation.invalidateDraw(node)
            NodeInvalidation.invalidateMeasurement(node)
            NodeInvalidation.invalidateSemantics(node)
            true
        }

        // Same steps as kind 4, for a press node instead of a hover node.
        5 -> {
            val node = target as PressNode
            node.pendingInteraction = null
            NodeInvalidation.invalidateDraw(node)
            NodeInvalidation.invalidateMeasurement(node)
            NodeInvalidation.invalidateSemantics(node)
            true
        }

        6 -> SIDLogin.if__3(target as N_2)
        // Builds an open polymorphic descriptor with no elements, passing a DispatchLambda over
        // the same serializer as the builder argument, then wraps it so the result also carries
        // the serializer's base class.
        7 -> {
            val serializer = target as EventSource
            val descriptor = DescriptorBuilders.buildDescriptor(
                "kotlinx.serialization.Polymorphic",
                DescriptorKind.polymorphicOpen,
                arrayOf<DescriptorElement>(),
                DispatchLambda(serializer, 15),
            )
            ContextualDescriptor(descriptor, serializer.baseClass)
        }

        // Resolves the token stored at index 0. An empty list throws IndexOutOfBoundsException
        // instead of returning null.
        8 -> ((target as ArrayList<*>)[0] as TypeToken).resolve()
        9 -> SIDButton.for__2(target as SIDButton)
        // Assembles every dependency from the fragment's view model delegate and its application,
        // then returns a new TopInsetCreator built from them.
        10 -> {
            val obj = ((target as BduiFragment).c.value as FlexViewModel).delegate
            // The capacity of 46 equals the number of add calls that follow. Each provider value
            // is cast to BduiActionInfo, so one provider yielding another type aborts the whole
            // branch.
            val hashSet = HandlerSetBuilder(46)
            hashSet.add(obj.httpClient.get() as BduiActionInfo)
            hashSet.add(obj.sessionManager.get() as BduiActionInfo)
            hashSet.add(obj.accountRepository.get() as BduiActionInfo)
            hashSet.add(obj.userRepository.get() as BduiActionInfo)
            hashSet.add(obj.pageLoader.get() as BduiActionInfo)
            hashSet.add(obj.imageLoader.get() as BduiActionInfo)
            hashSet.add(obj.feedRepository.get() as BduiActionInfo)
            hashSet.add(obj.searchService.get() as BduiActionInfo)
            hashSet.add(obj.notificationService.get() as BduiActionInfo)
            hashSet.add(obj.analyticsTracker.get() as BduiActionInfo)
            hashSet.add(obj.crashReporter.get() as BduiActionInfo)
            hashSet.add(obj.featureFlags.get() as BduiActionInfo)
            hashSet.add(obj.experimentManager.get() as BduiActionInfo)
            hashSet.add(obj.billingClient.get() as BduiActionInfo)
            hashSet.add(obj.paymentProcessor.get() as BduiActionInfo)
            hashSet.add(obj.subscriptionManager.get() as BduiActionInfo)
            hashSet.add(obj.checkoutService.get() as BduiActionInfo)
            hashSet.add(obj.orderRepository.get() as BduiActionInfo)
            hashSet.add(obj.shippingService.get() as BduiActionInfo)
            hashSet.add(obj.wishlistStore.get() as BduiActionInfo)
            hashSet.add(obj.reviewService.get() as BduiActionInfo)
            hashSet.add(obj.ratingService.get() as BduiActionInfo)
            hashSet.add(obj.mediaStore.get() as BduiActionInfo)
            hashSet.add(obj.bookmarkStore.get() as BduiActionInfo)
            hashSet.add(obj.dataExporter.get() as BduiActionInfo)
            hashSet.add(obj.syncScheduler.get() as BduiActionInfo)
            hashSet.add(obj.backupService.get() as BduiActionInfo)
            hashSet.add(obj.messageBus.get() as BduiActionInfo)
            hashSet.add(obj.chatRepository.get() as BduiActionInfo)
            hashSet.add(obj.inboxStore.get() as BduiActionInfo)
            hashSet.add(obj.networkMonitor.get() as BduiActionInfo)
            hashSet.add(obj.batteryMonitor.get() as BduiActionInfo)
            hashSet.add(obj.locationProvider.get() as BduiActionInfo)
            hashSet.add(obj.permissionChecker.get() as BduiActionInfo)
            hashSet.add(obj.cameraController.get() as BduiActionInfo)
            hashSet.add(obj.uploadQueue.get() as BduiActionInfo)
            hashSet.add(obj.downloadQueue.get() as BduiActionInfo)
            hashSet.add(obj.thumbnailCache.get() as BduiActionInfo)
            hashSet.add(obj.draftStore.get() as BduiActionInfo)
            hashSet.add(obj.historyStore.get() as BduiActionInfo)
            hashSet.add(obj.profileStore.get() as BduiActionInfo)
            hashSet.add(obj.importService.get() as BduiActionInfo)
            hashSet.add(obj.exportService.get() as BduiActionInfo)
            hashSet.add(obj.tagStore.get() as BduiActionInfo)
            hashSet.add(obj.folderStore.get() as BduiActionInfo)
            hashSet.add(obj.routeTable.get() as BduiActionInfo)
            // This set is the first TopInsetCreator argument. Every later value is passed
            // positionally, so reordering the locals or the constructor arguments silently
            // mismatches parameters of the same type.
            val complexQualifiers = hashSet.build()
            val application = obj.application
            // Several values from providers pass through NullGuard.checkFromProvides right after
            // the cast, so a null from those providers is rejected here rather than inside the
            // created objects.
            val cardBindingResolver = application.registry.get() as AnalyticsReporter
            NullGuard.checkFromProvides(cardBindingResolver)
            val sdkHelper = application.createSdkHelper()
            val bindingErrorFilter = BindingErrorFilter(sdkHelper)
            val paymentStateMachine = application.stateProvider.get() as PaymentStateMachine
            NullGuard.checkFromProvides(paymentStateMachine)
            val analyticsSubscriber = AnalyticsSubscriber()
            val biometricSessionHelper = BiometricSessionHelper()
            // The permission registry, environment mapping, return-state mapper and integrity
            // provider form one chain. Each step feeds the next, and the chain ends in
            // deviceIntegrityProvider.
            val sharedPreferences = CoreModule.provideSharedPreferences(
                application.application,
            )
            val customPermissionRegistry = CustomPermissionRegistry(
                analyticsSubscriber, biometricSessionHelper, sharedPreferences,
            )
            val mapEnvironment = CoreModule.mapEnvironment(
                application.environmentSource,
            )
            val flatReturnStateMapper =
                FlatReturnStateMapper(customPermissionRegistry, mapEnvironment)
            val deviceIntegrityProvider =
                DeviceIntegrityProvider(flatReturnStateMapper)
            val linkSdkModule = application.linkProvider.get() as LinkSdkModule
            // Falls back to a fixed payment-status document path when the link module has no query
            // of its own.
            val cardLinkActionDelegate = linkSdkModule.query
                ?: DocumentQuery2(path = "pay/v1/screens/quickpay/payment/status")
            // createSdkHelper is called a second time rather than reusing sdkHelper from above, so
            // the filter and the creator each get the result of their own call.
            val sdkBridge = application.createSdkHelper()
            val lifecycleObserver = application.lifecycleProvider.get() as PaymentLifecycleObserver
            NullGuard.checkFromProvides(lifecycleObserver)
            val fontLoader = application.keyFactory
            val themeModeResolver = ThemeModeResolver(
                application.application,
                fontLoader,
            )
            val clock = obj.clock.get() as SdkClock
            val locale = obj.locale.get() as LocaleSource
            val ioDispatcher = obj.ioDispatcher.get() as IoDispatcherSource
            val logger = obj.logger.get() as LoggerSource
            // Holds named view configurations: two entries go in under a capacity of 3, so no
            // rehash happens. It reaches the creator as the read-only map immutable.
            val provideCardBindingResolverForPrefill = LinkedHashMap<String, Any>(3)
            // The registry provider is read again for each consumer, here and further down,
            // instead of reusing cardBindingResolver.
            val cardBindingResolverForPrefill = application.registry.get() as AnalyticsReporter
            NullGuard.checkFromProvides(cardBindingResolverForPrefill)
            val cardBindingResolverProvider =
                application.networkConfigProvider.get() as NetworkConfig
            NullGuard.checkFromProvides(cardBindingResolverProvider)
            val environmentInfoProvider = application.getSdkEnvironment()
            val analyticsAdapterRegistry =
                application.analyticsProvider.get() as FlexAdapter
            val dataProvider = application.dataProvider.get() as FlexDataProvider
            NullGuard.checkFromProvides(dataProvider)
            val cardInputFlowState = CardInputFlowState(dataProvider)
            val flexSdkApp = application.flexSdkApp
            val application2 = application.application
            val merchantName = CoreModule.provideMerchantName(application2)
            val userAgentProvider = UserAgentProvider(application2, merchantName)
            // Defers the user-agent provider behind a BoundFunction with selector 17. The web view
            // configuration receives this deferred value, not the provider itself.
            val analyticsModuleApiBridge = BoundFunction(userAgentProvider, 17)
            provideCardBindingResolverForPrefill.put(
                "WebViewConfiguration",
                WebViewConfiguration(
                    cardBindingResolverForPrefill,
                    cardBindingResolverProvider,
                    environmentInfoProvider,
                    analyticsAdapterRegistry,
                    cardInputFlowState,
                    flexSdkApp,
                    analyticsModuleApiBridge,
                ),
            )
            val cardBindingResolverForPrefill2 =
                application.registry.get() as AnalyticsReporter
            NullGuard.checkFromProvides(cardBindingResolverForPrefill2)
            val routerProvider = application.routerProvider.get() as CustomViewRegistry
            NullGuard.checkFromProvides(routerProvider)
            val analyticsSubscriber2 =
                CustomViewFactory2(cardBindingResolverForPrefill2, routerProvider)
            provideCardBindingResolverForPrefill.put(
                "CustomViewConfiguration",
                analyticsSubscriber2,
            )
            // With two entries always put above, the else branch applies.
            // Collections.unmodifiableMap returns a read-only view backed by the same
            // LinkedHashMap, not a copy.
            val immutable = when (provideCardBindingResolverForPrefill.size) {
                0 -> Collections.emptyMap<String, Any>()
                else -> Collections.unmodifiableMap(provideCardBindingResolverForPrefill)
            }
            val cancellableContinuationFactory =
                obj.mainDispatcher.get() as MainDispatcherHolder
            // Capacity works out to (8 / 0.75 + 1) = 11.67, truncated to 11. The eight action
            // entries below then fit without a resize, because a HashMap rounds 11 up to 16 with a
            // threshold of 12.
            val accountReadyChannel = LinkedHashMap<String, Any>((8 / 0.75f + 1.0f).toInt())
            val errorReportingDelegate = Base64UrlEncoder()
            val defaultLog = Log2.DEFAULT
            NullGuard.checkFromComponent(defaultLog)
            // Keys in this map are action names and values are their handlers. Putting a second
            // handler under an existing key would replace the first one.
            val instance = ActionHandler2(errorReportingDelegate, defaultLog)
            accountReadyChannel.put(
                "quick_pay_report_expand_state_change",
                instance,
            )
            val quickPayRepository = application.createDetailsController()
            // DivActionHandler2 is reused for three keys, with a second argument of 0, 1 and 2 and
            // its own details controller each time.
            val obj2 = DivActionHandler2(quickPayRepository, 0)
            accountReadyChannel.put("authorize", obj2)
            val bdui = ApiAdapterBase()
            accountReadyChannel.put("list_action", bdui)
            val quickPayRepository2 =
                application.createDetailsController()
            val obj3 = OpenFlexScreenActionHandler(quickPayRepository2)
            accountReadyChannel.put("open_flex_screen", obj3)
            val quickPayRepository3 =
                application.createDetailsController()
            val evsaNixActionsHandlerHost = DivActionHandler2(quickPayRepository3, 1)
            accountReadyChannel.put(
                "open_web_view",
                evsaNixActionsHandlerHost,
            )
            // The remote-action handler needs its own executor chain. That chain creates separate
            // permission registries, shared-preference lookups and environment mappings instead of
            // sharing the instances created earlier.
            val actionHandler = application.remoteRouterProvider.get() as RemoteActionRouter
            val cardVerificationProcessor =
                application.createDetailsController()
            val registry = application.registry.get() as AnalyticsReporter
            val analyticsSubscriber3 = AnalyticsSubscriber()
            val biometricSessionHelper2 = BiometricSessionHelper()
            val sharedPreferences2 = CoreModule.provideSharedPreferences(
                application.application,
            )
            val customPermissionRegistry2 = CustomPermissionRegistry(
                analyticsSubscriber3, biometricSessionHelper2, sharedPreferences2,
            )
            val mapEnvironment2 = CoreModule.mapEnvironment(
                application.environmentSource,
            )
            val flatReturnStateMapper2 =
                FlatReturnStateMapper(customPermissionRegistry2, mapEnvironment2)
            val sdkBridge2 = application.createHostBridge()
            val analyticsSubscriber4 = AnalyticsSubscriber()
            val biometricSessionHelper3 = BiometricSessionHelper()
            val sharedPreferences3 = CoreModule.provideSharedPreferences(
                application.application,
            )
            val customPermissionRegistry3 = CustomPermissionRegistry(
                analyticsSubscriber4, biometricSessionHelper3, sharedPreferences3,
            )
            val mapEnvironment3 = CoreModule.mapEnvironment(
                application.environmentSource,
            )
            val providePayActionHandler = CoreModule.provideMerchantName(
                application.application,
            )
            val merchantConfigProvider = MerchantConfigProvider(1)
            // The executor is built from the registry, a second return-state mapper, a host
            // bridge, a third permission registry, a third environment mapping, the merchant name
            // and a merchant config provider.
            val remoteActionExecutor = RemoteActionExecutor(
                registry,
                flatReturnStateMapper2,
                sdkBridge2,
                customPermissionRegistry3,
                mapEnvironment3,
                providePayActionHandler,
                merchantConfigProvider,
            )
            val lifecycleObserver2 =
                application.lifecycleProvider.get() as LifecycleStateSource
            // The use case combines the executor with the lifecycle provider's value, cast here to
            // LifecycleStateSource. The earlier read of the same provider was cast to
            // PaymentLifecycleObserver.
            val remoteActionUseCase =
                RemoteActionUseCase(remoteActionExecutor, lifecycleObserver2)
            val obj4 = RemoteActionHandler(
                actionHandler, cardVerificationProcessor, remoteActionUseCase,
            )
            accountReadyChannel.put("remote_action", obj4)
            val providePayActionHandler2 =
                application.registry.get() as AnalyticsReporter
            // This ActionHandler2 is built from the registry alone, unlike the one above, which
            // takes an encoder and the default log.
            val sessionManager = ActionHandler2(providePayActionHandler2)
            accountReadyChannel.put("analytics", sessionManager)
            val quickPayRepository4 =
                application.createDetailsController()
            val evsaNixActionsHandlerHost2 = DivActionHandler2(quickPayRepository4, 2)
            accountReadyChannel.put(
                "send_external_event",
                evsaNixActionsHandlerHost2,
            )
            // The action map is also always non-empty here, so the read-only view is what gets
            // null-checked and passed to the creator.
            val emptyMap = when (accountReadyChannel.size) {
                0 -> Collections.emptyMap<String, Any>()
                else -> Collections.unmodifiableMap(accountReadyChannel)
            }
            NullGuard.checkFromProvides(emptyMap)
            val obj5 = emptyMap
            val paymentSessionRepository =
                application.analyticsProvider.get() as FlexAdapter
            val flexAnalyticsStub = FloatValue(1.0f)
            val currencyResolver = obj.timeZone.get() as TimeZoneSource
            val accountReadyChannel3 =
                obj.defaultDispatcher.get() as DefaultDispatcherSource
            val accountReadyChannel2 =
                application.loggerProvider.get() as SdkLogger
            NullGuard.checkFromProvides(accountReadyChannel2)
            val accountReadyChannel4 = application.cardInputFlowState
            val bindStateUseCase = BindStateUseCase()
            val product = ProductState()
            val observeLifecycle = LifecycleObservation()
            val checkoutApiClient = CheckoutApiClient()
            // From here to the constructor call, the values are gathered only as creator
            // arguments. None of them depends on the action maps above.
            val stateProvider = application.createStateSet()
            val configProvider = application.environmentInfoProvider.get() as EnvironmentInfo
            NullGuard.checkFromProvides(configProvider)
            val ioDispatcher2 = obj.unconfinedDispatcher.get() as UnconfinedDispatcherSource
            val currencyResolver2 = obj.timeZone.get() as TimeZoneSource
            // The brightness controller takes a separate timeZone read as well as the date
            // formatter, while currencyResolver above holds its own earlier read.
            val updateLifecycleUseCase =
                BrightnessController(currencyResolver2, obj.dateFormatter.get() as DateFormatterSource)
            val appVersion = obj.appVersion.get() as AppVersionSource
            // The created object is the branch's value and is what invoke returns for kind 10.
            TopInsetCreator(
                complexQualifiers,
                cardBindingResolver,
                bindingErrorFilter,
                paymentStateMachine,
                deviceIntegrityProvider,
                cardLinkActionDelegate,
                sdkBridge,
                lifecycleObserver,
                themeModeResolver,
                clock,
                locale,
                ioDispatcher,
                logger,
                immutable,
                cancellableContinuationFactory,
                obj5,
                paymentSessionRepository,
                flexAnalyticsStub,
                currencyResolver,
                accountReadyChannel3,
                accountReadyChannel2,
                accountReadyChannel4,
                bindStateUseCase,
                product,
                observeLifecycle,
                checkoutApiClient,
                stateProvider,
                configProvider,
                ioDispatcher2,
                updateLifecycleUseCase,
                appVersion,
            )
        }
        11 -> SIDEvents.if__3(target as z_2)
        12 -> DefaultLocationSource.a(target as DefaultLocationSource)
        // Asks the holder's provider for a fresh value on every invoke, with no caching here.
        13 -> (target as IdentifiersHolder).identifiersProvider.provide()
        // The same target is cast twice: once as the descriptor and once to read its type
        // parameters, which feed the hash.
        14 -> SerialDescriptorBuilder.hashOf(
            target as BuiltDescriptor,
            (target as BuiltDescriptor).typeParameters,
        )

        // Returns the plugin's launcher property as it is when invoke runs.
        15 -> (target as PayWithRedirectPlugin).launcher
        // Kinds 16 and 17 return a new iterator on each invoke, so every caller starts from the
        // first element.
        16 -> (target as Array<Any?>).iterator()
        17 -> (target as Iterable<*>).iterator()
        18 -> {
            val selectionPaint = target as BrushSpan
            // The size is read from the span's state holder here, and again below, rather than
            // being held in a single local.
            val selectionRect = (selectionPaint.sizeState as J0_2).value as PackedSize
            val packedSize = selectionRect.packedValue
            // Packed size whose two halves are both NaN: the size is not known yet.
            val unspecifiedSize = 9205357640488583168L
            // Returns null while the size is still unspecified or is empty, so no shader is built
            // for a size it cannot use. The brush gets the packed size only when both checks pass.
            val shader = if (packedSize != unspecifiedSize) {
                val sizeState = selectionPaint.sizeState as J0_2
                val currentSize = (sizeState.value as PackedSize).packedValue
                if (!PackedSize.isEmpty(currentSize)) {
                    val size = (sizeState.value as PackedSize).packedValue
                    selectionPaint.brush.createShader(size)
                } else {
                    null
                }
            } else {
                null
            }
            shader
        }

        else -> {
            // Acts as the fallback for every kind outside 0 to 18, so such a target must be an
            // ErrorFragment. A fresh ErrorViewModel is built around the component's interactor
            // each time.
            val obj = ((target as ErrorFragment).m().dependencies.component as ErrorComponent)
                .provideErrorInteractor()
            ErrorViewModel(obj)
        }
    }
}
