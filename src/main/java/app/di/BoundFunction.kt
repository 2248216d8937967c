/*
 * Packs many small callbacks into one UnaryFunction: each instance holds a receiver object and an
 * integer id, and invoke picks a branch by id, casts the receiver and the argument to the types
 * that branch expects, then runs it. The id is fixed when the instance is built, so the same class
 * can serve as a dispatcher action, camera rotation handler, reducer step, web view hook and more.
 * A receiver or argument of the wrong type fails with ClassCastException only at invocation time.
 * Most branches return Unit, while a few hand back a value: 17 a string, 19 false, 20 a capture
 * result and 28 an indexed item.
 */
package app.di

import actions.Action
import android.net.Uri
import android.util.Size
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.J0_2
import androidx.compose.runtime.Recomposer
import androidx.fragment.app.FragmentActivity
import animation.AnimationEntry
import animation.AnimationHost
import animation.Animations
import app.json.CommonHelpers
import backnav.BackCallback
import bridge.CameraBridge
import bridge.ValueCallback
import camera.PendingCapture
import camera.UseCaseConfigBuilder
import camera.ZoomValue
import cameraconfig.OutputConfig
import cardform.CardFormController
import com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.expression.BduiExpressionResolverImpl
import com.yandex.fintechsdk.features.webview.internal.presentation.WebViewFragment
import commands.OpenCommand
import common.Converters
import common.Rotations
import completion.CompletionHandler
import dispatch.Dispatcher
import flex.feature.flexoverlaycontroller.FlexOverlayControllerImpl
import flex.feature.flexoverlaycontroller.decorviewprovider.DecorViewLifecycle
import functions.BinaryFunction
import functions.NullaryFunction
import functions.UnaryFunction
import geometry.PointValue
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.Unit
import lookup.IndexedSource
import models.SourceItem
import org.koin.generated.DefaultKy.c1llll1l
import org.koin.generated.DefaultKy.cII1IIIIIIIIIIl1IIII
import org.koin.generated.DefaultKy.cIlIIIIlIII
import org.koin.generated.DefaultKy.clll1llI1lllll
import org.koin.generated.DefaultKy.clllIllllllIllll
import org.koin.generated.DefaultKy.clllll1lllllll
import org.koin.generated.DefaultKy.clllllIlllllIllllll
import queue.MessageQueue
import records.Record
import results.Failure
import results.Outcome
import screens.ScreenHost
import security.SecureWindowController
import sid.sdk.core.ui.screens.view.webview.SIDWebAuthActivity
import snapshot.StateObserver
import snapshot.TrackedState
import store.StateStore
import store.StoreAction
import support.ViewCallback
import tracking.ChangeSet
import tracking.ReadSet
import transfer.TransferState
import app.useragent.UserAgentProvider
import viewmodel.ResultViewModel

/**
 * target is the receiver every branch casts to its own expected type; id selects the branch and
 * never changes after construction.
 */
class BoundFunction(@JvmField val target: Any?, @JvmField val id: Int) : UnaryFunction {

    /**
     * Ids 0 to 28 each have their own branch, and any other id falls through to the
     * animation-entry branch in else.
     */
    override operator fun invoke(arg: Any?): Any? = when (id) {

        // The argument is ignored, and a fresh Action(1) is dispatched on every call.
        0 -> { arg as Void?

            val action = Action(1)

            (target as Dispatcher).dispatch(action)

            Unit }

        // The transfer is marked failed whatever the exception is, including null.
        1 -> { (arg as IOException?)

            (target as TransferState).failed = true

            Unit }

        // A non-Failure value is treated as a nullable String and sent as an OpenCommand wrapping
        // Record(-1L, text, 1); a Failure sends nothing.
        2 -> {
            val viewModel = target as ResultViewModel
            val result = arg as Outcome
            val value = result.value
            if (value !is Failure) {
                val text = value as String?
                val command = OpenCommand(Record(-1L, text, 1))
                viewModel.commands.send(command)
            }
            // The pending result is completed with the whole outcome in both the success and
            // failure cases.
            val pending = viewModel.pendingResult
            if (pending != null) {
                pending.complete(result)
            }
            Unit
        }

        // Records a read of arg against the current scope while holding the observer's lock;
        // currentMap and currentScope must already be set, or the !! throws.
        3 -> {
            val observer = target as StateObserver
            synchronized(observer.lock) {
                val map = observer.currentMap!!
                val scope = map.currentScope!!
                val token = map.currentToken
                var reads = map.currentReads
                // The ReadSet is created lazily on the first read in a scope and stored both as
                // current and under the scope, so later reads in the same scope reuse it.
                if (reads == null) {
                    reads = ReadSet()
                    map.currentReads = reads
                    map.scopeReads.set(scope, reads)
                }
                map.recordRead(arg, token, scope, reads)
            }
            Unit
        }

        // Clears FLAG_SECURE from the activity's window, then detaches the controller only if its
        // stored reference still resolves to this same activity instance; a different activity
        // registered later stays attached.
        4 -> {
            val activity = arg as FragmentActivity
            val controller = target as SecureWindowController
            val window = activity.window
            if (window != null) {
                // 8192 is WindowManager.LayoutParams.FLAG_SECURE
                window.clearFlags(8192)
            }
            val reference = controller.activityRef
            if ((if (reference != null) reference.get() as FragmentActivity? else null) === activity) {
                controller.activityRef = null
                controller.listener = null
            }
            Unit
        }

        // The BackCallback argument is only type-checked, and the router navigates back.
        5 -> { (arg as BackCallback)

            (target as ScreenHost).router().back()

            Unit }

        // Applies a new target rotation to the camera use case; nothing is rebuilt when the
        // current config already has that rotation, and -1 is the default meaning no rotation is
        // set.
        6 -> {
            val rotation = arg as Int
            val useCase = (target as CameraBridge).useCase
            if (useCase != null) {
                val current = (useCase.currentConfig as OutputConfig).targetRotation(-1)
                if (current == -1 || current != rotation) {
                    val configBuilder = useCase.configBuilder(useCase.useCaseConfig) as UseCaseConfigBuilder
                    val config = configBuilder.buildConfig() as OutputConfig
                    val oldRotation = config.targetRotation(-1)
                    if (oldRotation == -1 || oldRotation != rotation) {
                        // Kinds 0 and 1 set only TARGET_ROTATION, while any other kind also sets
                        // APP_TARGET_ROTATION.
                        when (configBuilder.kind) {
                            0 -> configBuilder.options.insertOption(OutputConfig.TARGET_ROTATION, rotation)
                            1 -> configBuilder.options.insertOption(OutputConfig.TARGET_ROTATION, rotation)
                            else -> {
                                val options = configBuilder.options
                                options.insertOption(OutputConfig.TARGET_ROTATION, rotation)
                                options.insertOption(OutputConfig.APP_TARGET_ROTATION, rotation)
                            }
                        }
                    }
                    // The resolution is swapped only when both rotations are set and differ; for
                    // example, going from 0 to 90 degrees gives |90 - 0| % 180 = 90, so 640x480
                    // becomes 480x640, while 0 to 180 gives 0 and keeps it.
                    if (oldRotation != -1 && rotation != -1 && oldRotation != rotation) {
                        val oldDegrees = Rotations.toDegrees(oldRotation)
                        // A quarter turn swaps the target resolution's width and height
                        if (Math.abs(Rotations.toDegrees(rotation) - oldDegrees) % 180 == 90) {
                            val size = config.retrieveOption(OutputConfig.TARGET_RESOLUTION, null) as Size?
                            if (size != null) {
                                val swapped = Size(size.height, size.width)
                                when (configBuilder.kind) {
                                    0 -> configBuilder.options.insertOption(OutputConfig.TARGET_RESOLUTION, swapped)
                                    1 -> configBuilder.options.insertOption(OutputConfig.TARGET_RESOLUTION, swapped)
                                    else -> configBuilder.options.insertOption(OutputConfig.TARGET_RESOLUTION, swapped)
                                }
                            }
                        }
                    }
                    // The rebuilt config becomes the use case config; the current config is merged
                    // with camera info when a camera is attached, otherwise it is that config
                    // itself, and state is notified afterwards.
                    useCase.useCaseConfig = configBuilder.buildConfig()
                    val camera = useCase.camera()
                    if (camera == null) {
                        useCase.currentConfig = useCase.useCaseConfig
                    } else {
                        useCase.currentConfig = useCase.mergeConfigs(camera.info(), useCase.cameraConfig, useCase.extendedConfig)
                    }
                    useCase.notifyState()
                }
            }
            Unit
        }

        // A null argument throws at the !! before the callback runs.
        7 -> { (target as ValueCallback).invoke((arg as Int?)!!)

            Unit }

        // Forwards the zoom ratio widened to Double.
        8 -> { (target as ValueCallback).invoke((arg as ZoomValue).ratio().toDouble())

            Unit }

        // Each item is converted in order; a null list or a null item throws.
        9 -> { (target as ValueCallback).invoke((arg as List<SourceItem?>?)!!.map { Converters.convert(it!!) })

            Unit }

        // One reducer step: the new state is reducer(old state, action), and the action may be
        // null.
        10 -> {
            val action = arg as StoreAction?
            val store = target as StateStore
            val spec = store.spec
            val state = store.state
            store.state = spec.reducer.invoke(state, action)
            Unit
        }

        11 -> { (target as MessageQueue).enqueue(arg)

            // Ids 12 to 16 pass the cast receiver and argument straight to a helper and return
            // whatever it returns.
            Unit }

        12 -> c1llll1l.if__4(target as cII1IIIIIIIIIIl1IIII, arg as Long)

        13 -> clll1llI1lllll.if__5(target as SIDWebAuthActivity, arg as Uri)

        14 -> clllIllllllIllll.if__4(target as cIlIIIIlIII, arg as Long)

        15 -> clllll1lllllll.if__8(target as AnimationHost, arg as PointValue)

        16 -> clllllIlllllIllllll.if__15(target as WebView, arg as String)

        // Appends the provider's suffix after one space; for example, "base" with suffix "extra"
        // gives "base extra".
        17 -> CommonHelpers.concatThree(arg as String, " ", (target as UserAgentProvider).suffix())

        // A non-String or null argument is ignored, and unrecognised state strings do nothing.
        18 -> {
            val state = arg as? String
            if (state != null) {
                val controller = target as CardFormController
                when (state) {
                    "submitted" -> controller.onSubmitted()
                    "cardNumberInputInProgress" -> controller.inputTracker.onCardNumberInput()
                    "dateCvvInputInProgress" -> controller.inputTracker.onDateCvvInput()
                }
            }
            Unit
        }

        // Notifies the fragment and returns false for every request.
        19 -> {
            val request = arg as WebResourceRequest
            (target as WebViewFragment).onUrlRequested()
            request.url
            false
        }

        // The argument is ignored, and the capture's current result is returned.
        20 -> { (arg as Void?)

            (target as PendingCapture).result }

        21 -> { (target as androidx.compose.runtime.w_2).u(arg)

            Unit }

        // Wraps the completion cause in a CancellationException. If a job is present, the state
        // moves to ShuttingDown, the job is cancelled with that exception and a completion handler
        // carrying the cause is attached; otherwise the exception is kept and the state goes
        // straight to ShutDown.
        22 -> {
            val recomposer = target as Recomposer
            val cause = arg as Throwable?
            val exception = CancellationException("Recomposer effect job completed")
            exception.initCause(cause)
            synchronized(recomposer.b) {
                val job = recomposer.c
                if (job != null) {
                    recomposer.t.g(Recomposer.State.ShuttingDown)
                    job.cancel(exception)
                    recomposer.q = null
                    job.onCompletion(CompletionHandler(7, recomposer, cause))
                } else {
                    recomposer.d = exception
                    recomposer.t.g(Recomposer.State.ShutDown)
                }
            }
            Unit
        }

        // TrackedState arguments get flag 4 set before being added; any other argument is added
        // unchanged.
        23 -> { if (arg is TrackedState) {
                arg.setFlag(4)
            }

            (target as ChangeSet).add(arg)

            Unit }

        24 -> FlexOverlayControllerImpl.handleDecorViewLifecycle(target as FlexOverlayControllerImpl, arg as DecorViewLifecycle)

        // The argument is ignored, and the nullary function's result is returned.
        25 -> (target as NullaryFunction).invoke()

        26 -> { (target as ViewCallback).onView(arg as View)

            Unit }

        27 -> BduiExpressionResolverImpl.resolveExpression(target as BduiExpressionResolverImpl, arg as String)

        28 -> (target as IndexedSource).itemAt(arg as Int)

        else -> {
            // Reads the entry's current value, converts its target value through the default
            // converter, and passes both to the binary function.
            val entry = arg as AnimationEntry
            val value = (entry.valueState as J0_2).getValue()
            val converted = (Animations.defaultConverter.transform as UnaryFunction).invoke(entry.targetValue)
            (target as BinaryFunction).invoke(value, converted)
            Unit
        }
    }
}
