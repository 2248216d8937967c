/*
 * Bundles many unrelated one-shot jobs into a single Runnable. The integer kind picks a branch of
 * run(), and that branch casts target and argument to the types it expects and acts on them. Most
 * branches only forward the pair to another method. A few do real work: rewriting window insets
 * for a bottom sheet, building a date-format error message, and moving a sheet to one of two
 * states based on its drag position. Nothing is checked at construction, so kind, target and
 * argument must be chosen together. A mismatched pair fails with ClassCastException only when
 * run() executes.
 */
package app.adapter

import holders.ItemHolder
import lists.ItemList
import handlers.ItemHandler
import guards.ReleasableGuard
import anchors.AnchorParams
import app.ui.BottomSheetConfig
import modes.Mode
import app.util.ViewPositionUtils
import app.util.ResultUtils
import app.integration.IntegrationRunner
import app.biometric.HapticFeedbackHelper
import app.navigation.state.NavigationStateObserver
import sheets.SheetPositionHolder
import events.IntegrationEvent
import android.os.Build
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import com.yandex.div.core.expression.variables.DivVariableController
import flex.feature.flexoverlaycontroller.decorviewprovider.DecorViewProviderImpl
import flex.logger.view.LoggerOverlayView
import flex.network.connection.NetworkInfo
import flex.network.connection.manager.NetworkConnectionManager
import flex.utils.android.WindowInsetsProvider
import io.appmetrica.analytics.impl.Ag_2
import io.appmetrica.analytics.impl.M9_2
import io.appmetrica.analytics.impl.O0_2
import io.appmetrica.analytics.impl.Pa_2
import io.appmetrica.analytics.impl.Ub
import io.appmetrica.analytics.impl.Y_2
import io.appmetrica.analytics.impl.qd_2
import io.appmetrica.analytics.impl.sg_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.SpanContext
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.util.ReplayExecutorService
import io.sentry.cache.PersistingScopeObserver
import io.sentry.protocol.Contexts
import io.sentry.protocol.SentryId
import io.sentry.protocol.User
import java.io.File
import java.util.Date

// Runs one of several small tasks, selected by kind, on the given target and argument.
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 writes the bytes to the sink's stream, and any exception from that write
                // is caught here instead of leaving run().
                val sink = target as ByteSink
                val data = argument as ByteArray
                try {
                    sink.stream.write(data)
                } catch (e: Exception) {
                    if (!sink.holder.closed) {
                        val proxy = sink.holder.callback
                    }
                }
            }

            1 -> {
                val collected = HashSet<Any>()
                val list = target as ItemList?
                list?.let { collected.addAll(it.items) }
                (argument as ItemHolder).handler as ItemHandler
            }

            2 -> {
                val task = argument as Runnable
                val guard = target as ReleasableGuard
                // The guard is released in finally, so it is freed whether or not the task throws.
                // An exception from the task still propagates to the caller, but only after the
                // release.
                try {
                    task.run()
                } finally {
                    guard.release()
                }
            }

            3 -> {
                val params = argument as AnchorParams
                val view = target as View
                // A view that is not attached to a window is left untouched, and nothing else in
                // this branch runs.
                if (view.isAttachedToWindow) {
                    // An IllegalStateException thrown anywhere in this block is swallowed, and the
                    // branch ends quietly.
                    try {
                        val pos = app.ui2.P_2.a
                        var insets = app.ui2.I_2.a(view)
                        // When I_2.a yields no insets object, only F_2.c is called on the view and
                        // P_2.b is skipped.
                        if (insets == null) {
                            app.ui2.F_2.c(view)
                        } else {
                            val ctx = view.context
                            val cfg = params.config as BottomSheetConfig
                            val mode = cfg.mode
                            // In the DISABLED and FULLSCREEN modes the insets reach P_2.b
                            // unchanged; only other modes get the rewrite below.
                            if (mode != Mode.DISABLED && mode != Mode.FULLSCREEN) {
                                val density = ctx.resources.displayMetrics.density
                                // The peek height is scaled by screen density and truncated by
                                // toInt, e.g. 33 × 2.625 = 86.625 becomes 86.
                                val peek = (cfg.peekHeight * density).toInt()
                                val anchor = params.anchorView as View
                                val impl = insets.a
                                // Both inset types are read from the original insets before the
                                // builder overwrites them, so each new value is derived from the
                                // old one.
                                val statusBars = impl.g(519)
                                val sysIns = impl.g(16)
                                val sdk = Build.VERSION.SDK_INT
                                // The builder variant is picked by API level: 34 and up, 31–33,
                                // 30, 29, and anything lower each get their own class. Every
                                // variant is seeded with the current insets.
                                val builder: d2.l0_2 = when {
                                    sdk >= 34 -> d2.k0_2(insets)
                                    sdk >= 31 -> d2.j0_2(insets)
                                    sdk >= 30 -> d2.i0_2(insets)
                                    sdk >= 29 -> d2.h0_2(insets)
                                    else -> d2.g0_2(insets)
                                }
                                // The top inset is replaced by the peek height; the other sides follow the anchor view
                                builder.c(
                                    519,
                                    T1.c_2.b(
                                        ViewPositionUtils.adjustLeft(statusBars.a, anchor),
                                        peek,
                                        ViewPositionUtils.adjustRight(statusBars.c, anchor),
                                        ViewPositionUtils.adjustBottom(statusBars.d, anchor)
                                    )
                                )
                                // Type 16 gets the same anchor-based adjustment and peek value as
                                // type 519.
                                builder.c(
                                    16,
                                    T1.c_2.b(
                                        ViewPositionUtils.adjustLeft(sysIns.a, anchor),
                                        peek,
                                        ViewPositionUtils.adjustRight(sysIns.c, anchor),
                                        ViewPositionUtils.adjustBottom(sysIns.d, anchor)
                                    )
                                )
                                // From here on, insets refers to the rebuilt object, so P_2.b
                                // receives the modified values.
                                insets = builder.b()
                            }
                            app.ui2.P_2.b(view, insets)
                        }
                    } catch (ignored: IllegalStateException) {
                    }
                }
            }

            4 -> {
                val watcher = target as com.google.android.material.datepicker.g_2
                val layout = watcher.a
                val ctx = layout.context
                val invalidFormat = ctx.getString(2132017579)
                // Spaces in the expected format and in the example date become non-breaking spaces
                // so the error text cannot wrap inside either one.
                val useLine = String.format(ctx.getString(2132017581), (argument as String).replace(' ', '\u00a0'))
                val exampleFormat = ctx.getString(2132017580)
                val today = Date(com.google.android.material.datepicker.F_2.f().timeInMillis)
                val example = watcher.c.format(today).replace(' ', '\u00a0')
                // The error has three lines: the invalid-format message, the usage line carrying
                // the format, and the example line built from the formatted date. watcher.a() runs
                // only after the error is set.
                layout.error = invalidFormat + "\n" + useLine + "\n" + String.format(exampleFormat, example)
                watcher.a()
            }

            // Kinds 5 through 28 only cast target and argument and hand both to a single call. A
            // kind paired with the wrong types fails with ClassCastException at the cast.
            5 -> {
                DivVariableController.`$r8$lambda$WCZG7OydOTQYQUO9NG_fAjuebok`(
                    target as DivVariableController,
                    argument as Array<String>
                )
            }

            6 -> {
                (target as I2.g_2).accept(argument)
            }

            7 -> {
                val runner = target as IntegrationRunner
                runner.handle(argument as IntegrationEvent)
            }

            8 -> {
                val holder = target as SheetPositionHolder
                val child = argument as View
                // Nothing happens until the child has been laid out with a positive height.
                if (child.height > 0) {
                    val childParent = child.parent
                    val coord = childParent as? CoordinatorLayout
                    val sheet = holder.behavior
                    // A negative fraction means the position can't be measured yet
                    val fraction = if (coord == null) {
                        // Outside a CoordinatorLayout, the holder's stored fallbackFraction is
                        // used instead of measuring.
                        holder.fallbackFraction
                    } else {
                        val parentH = coord.height
                        if (parentH <= 0) -1.0f else {
                            val bottomOfView = child.bottom
                            // sheet.e is subtracted from the parent height unless sheet.f is set.
                            // In that case -1 is subtracted, giving parentH + 1.
                            val collapsedOffset = parentH - (if (sheet.f) -1 else sheet.e)
                            val hidden = sheet.E()
                            // If the collapsed offset is not greater than E(), the fraction is 0,
                            // which also avoids dividing by zero. Otherwise it is the share of the
                            // span the view's bottom has risen, clamped to 0..1. For example,
                            // parentH 1000, e 200, E() 300 and bottom 500 give (800 − 500) / (800
                            // − 300) = 0.6.
                            if (collapsedOffset <= hidden) 0.0f
                            else ResultUtils.clamp(
                                (collapsedOffset - bottomOfView).toFloat() / (collapsedOffset - hidden).toFloat(),
                                0.0f, 1.0f
                            )
                        }
                    }
                    if (!(fraction < 0.0f)) {
                        // A fraction above 0.5 selects state 3 and anything else selects 5, so
                        // exactly 0.5 picks 5. The example's 0.6 gives 3.
                        val state = if (fraction > 0.5f) 3 else 5
                        // M is called only when L differs from the chosen state, so repeated runs
                        // at the same position make no call.
                        if (sheet.L != state) {
                            sheet.M(state)
                        }
                    }
                }
            }

            9 -> {
                val owner = target as e.l
                val dispatcher = argument as e.u_2
                // The observer is registered on the owner's own lifecycle and is given both the
                // dispatcher and the owner.
                val obs = NavigationStateObserver(2, dispatcher, owner)
                owner.lifecycle.addObserver(obs)
            }

            10 -> {
                DecorViewProviderImpl.`$r8$lambda$odNzacpwChdTGzjEvFJgxRGNSFo`(
                    target as DecorViewProviderImpl,
                    argument as androidx.lifecycle.r_2
                )
            }

            11 -> {
                val entries = target as List<Any>
                val overlay = argument as LoggerOverlayView
                LoggerOverlayView.`$r8$lambda$b_SJX_rCiMj4tRlR8NhQa_cthQQ`(entries, overlay)
            }

            12 -> {
                val manager = target as NetworkConnectionManager
                val info = argument as NetworkInfo
                NetworkConnectionManager.`$r8$lambda$6Ji_A8rAzx3SfyAQtHsfuEFlkaw`(manager, info)
            }

            13 -> {
                val view = target as View
                val provider = argument as WindowInsetsProvider
                WindowInsetsProvider.`$r8$lambda$Jrs5zZcD34GuXiz_HnMwDQeMXsE`(view, provider)
            }

            14 -> {
                val receiver = target as gp.l
                // The argument is passed to D together with Unit as its second value.
                receiver.D(argument as hp.d_2, Unit)
            }

            15 -> {
                val activity = target as FragmentActivity
                try {
                    val w = activity.window
                    val v = w?.decorView
                    // A missing window or decor view turns this into a no-op through the safe
                    // calls.
                    v?.performHapticFeedback(4)
                } catch (e: RuntimeException) {
                    // The argument is cast only on this failure path, so a wrong argument type
                    // surfaces only when the haptic call throws. The exception is then reported
                    // under a fixed tag instead of propagating.
                    val rep = argument as HapticFeedbackHelper
                    val r = rep.analyticsReporter
                    r.report("QuickPayHapticFeedback.playTick", e)
                }
            }

            16 -> {
                M9_2.a(target as sg_2, argument as Ag_2)
            }

            17 -> {
                M9_2.a(target as M9_2, argument as sg_2)
            }

            18 -> {
                O0_2.a(target as O0_2, argument as PluginErrorDetails)
            }

            19 -> {
                val source = target as sg_2
                val reporter = argument as Pa_2
                Pa_2.a(source, reporter)
            }

            20 -> {
                val receiver = target as Ub
                val value = argument as Y_2
                Ub.a(receiver, value)
            }

            21 -> {
                qd_2.a(target as qd_2, argument as List<*>)
            }

            22 -> {
                SentryFrameMetricsCollector.a(target as SentryFrameMetricsCollector, argument as ILogger)
            }

            23 -> {
                // Kinds 23, 24 and 25 all cast the target to NdkScopeObserver and differ only in
                // the argument type and the static call used.
                val observer = target as NdkScopeObserver
                val spanContext = argument as SpanContext
                NdkScopeObserver.e(observer, spanContext)
            }

            24 -> {
                val observer = target as NdkScopeObserver
                val breadcrumb = argument as Breadcrumb
                NdkScopeObserver.d(observer, breadcrumb)
            }

            25 -> {
                val observer = target as NdkScopeObserver
                val user = argument as User
                NdkScopeObserver.a(observer, user)
            }

            26 -> {
                val file = target as File
                val strategy = argument as BufferCaptureStrategy
                BufferCaptureStrategy.b(file, strategy)
            }

            27 -> {
                val task = target as Runnable
                val service = argument as ReplayExecutorService
                ReplayExecutorService.a(task, service)
            }

            28 -> {
                val observer = target as PersistingScopeObserver
                val id = argument as SentryId
                PersistingScopeObserver.f(observer, id)
            }

            else -> {
                // Every kind not matched above, including negatives and values over 28, lands
                // here, so it must carry a PersistingScopeObserver and a Contexts.
                val observer = target as PersistingScopeObserver
                val contexts = argument as Contexts
                PersistingScopeObserver.m(observer, contexts)
            }
        }
    }
}
