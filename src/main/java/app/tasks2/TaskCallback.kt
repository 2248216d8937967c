/*
 * A single class implements several callback interfaces, and kind selects what each method does;
 * owner and payload are cast to types that depend on the kind. Task completion either finishes a
 * screen with an intent or reports a SmartAuth task's outcome to a method channel result. create
 * builds a version entry from app or device information, or runs another factory inside a trace
 * section. apply either closes a capture session or checks the surfaces obtained for one. The
 * remaining methods remove a listener, start focus and metering on an executor, and drop a cached
 * request. Whoever builds an instance must pair kind with owner and payload of the matching types,
 * or the casts throw ClassCastException.
 */
package app.tasks2

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Trace
import android.util.Log
import asyncops.Applier
import asyncops.FailedResult
import asyncops.SuccessResult
import cache.CacheMap
import camera.CaptureSession
import camera.CaptureSessionBase
import camera.FocusController
import channel.MethodChannelResult
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import common.Logger
import completers.CompleterResolver
import completers.FutureCompleter
import components.InstanceFactory
import components.Tracer
import di.DependencyContainer
import expressions.ExpressionMode
import focus.FocusRunnable
import futures.PendingFuture
import listeners.Listener
import metering.FocusParams
import resolution.ResolvableError
import session.SessionCloser
import smartauth.SmartAuthRequest
import state.JasonStateStore
import state.Unsubscribable
import surfaces.PendingSurface
import surfaces.SurfaceClosedError
import taskapi.TaskCompletionListener
import taskapi.TaskContinuation
import versions.VersionEntry

class TaskCallback(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : TaskCompletionListener,
    TaskContinuation,
    Unsubscribable,
    InstanceFactory,
    Applier,
    CompleterResolver {

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 0 ignores the task's outcome and only finishes with the intent held in payload.
            0 -> (owner as FlexScreenDefaults).finish(payload as Intent)
            else -> {
                // Every other kind answers the channel result once: true on success and false on
                // failure, unless a resolution was started.
                val successful = task.isSuccessful
                val result = owner as MethodChannelResult
                if (successful) {
                    result.success(true)
                } else {
                    val exception = task.exception
                    // A failure with status 6 is handed to the user for resolution.
                    if (exception is ResolvableError && exception.status.statusCode == 6) {
                        val request = payload as SmartAuthRequest
                        val activity = request.activity
                        if (activity != null) {
                            try {
                                // The result is stored on the request before the resolution
                                // starts, and the return skips the false answer, so the result
                                // stays open.
                                request.pendingResult = result
                                exception.startResolutionForResult(activity, 11102)
                                return
                            } catch (e: IntentSender.SendIntentException) {
                                // When sending fails, control falls through to the false answer.
                                Log.e("Pinput/SmartAuth", "Failed to send resolution.", e)
                            }
                        }
                    }
                    result.success(false)
                }
            }
        }
    }

    override fun create(container: DependencyContainer): Any? {
        when (kind) {
            // Kind 3 pairs the name in owner with a string chosen by the ExpressionMode kind; any
            // value that is unavailable becomes "".
            3 -> {
                val context = container.get(Context::class.java) as Context
                val s: String
                when ((payload as ExpressionMode).kind) {
                    15 -> {
                        val applicationInfo = context.applicationInfo
                        s = if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    16 -> {
                        val applicationInfo = context.applicationInfo
                        s = if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
                    }
                    17 -> {
                        val sdkInt = Build.VERSION.SDK_INT
                        // The checks run in this order, so a device that reports both the
                        // television and watch features gives "tv". The embedded feature is
                        // checked only on SDK 26 and above.
                        s = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
                        else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
                        else if (sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
                        else ""
                    }
                    else -> {
                        // Any other mode reports the installer's package name through safeValue; a
                        // null installer gives "".
                        val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                        s = if (installerPackageName != null) FirebaseCommonRegistrar.safeValue(installerPackageName) else ""
                    }
                }
                return VersionEntry(owner as String, s)
            }
            else -> {
                val sectionName = owner as String
                val tracer = payload as Tracer
                try {
                    // Every other kind creates through the tracer's factory inside a section named
                    // by owner. The finally block ends the section even when create throws.
                    Trace.beginSection(sectionName)
                    return tracer.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    override fun apply(input: Any?): PendingFuture {
        when (kind) {
            // Kind 7 closes the session, releases the closer, and returns the session's closed
            // future.
            7 -> {
                val captureSession = owner as CaptureSession
                captureSession.close()
                val sessionCloser = payload as SessionCloser
                sessionCloser.release()
                return captureSession.closedFuture()
            }
            else -> {
                val surfaces = input as List<*>
                val session = owner as CaptureSessionBase
                Logger.debug("SyncCaptureSessionBase", "[$session] getSurface done with results: $surfaces")
                // Any other kind validates the surface list. An empty list fails. A null entry
                // fails with the pending surface at the same index of payload, e.g. a null at
                // index 2 reports payload[2]. Only the first null is reported.
                return if (surfaces.isEmpty()) {
                    FailedResult(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
                } else if (surfaces.contains(null)) {
                    val indexOf = surfaces.indexOf(null)
                    val pendingSurface = (payload as ArrayList<*>)[indexOf] as PendingSurface
                    FailedResult(SurfaceClosedError("Surface closed", pendingSurface), 1)
                } else {
                    SuccessResult.of(surfaces)
                }
            }
        }
    }

    override fun unsubscribe() {
        (owner as JasonStateStore).listeners.remove(payload as Listener)
    }

    override fun attachCompleter(completer: FutureCompleter): Any {
        val focusController = owner as FocusController
        // The completer is handed to a runnable on the controller's executor, so it is completed
        // off the calling thread; the returned string is only a label.
        val focusRunnable = FocusRunnable(focusController, completer, payload as FocusParams, 4)
        focusController.executor.execute(focusRunnable)
        return "startFocusAndMetering"
    }

    override fun then(task: Task<Any?>): Any? {
        val fullscreenCreator = owner as FullscreenCreator
        val key = payload as String
        // The removal holds the creator's own lock. The task is returned unchanged, so the
        // continuation keeps its result.
        synchronized(fullscreenCreator) {
            (fullscreenCreator.requests as CacheMap).remove(key)
        }
        return task
    }
}
