/*
 * Flutter plugin that sets or clears FLAG_SECURE on the attached activity's window from
 * method-channel calls. On API 34 and above it also sends an event down the event channel each
 * time the screen is captured. Three flags hold the protection state, and applySecureFlag turns
 * them into the window flag whenever they change or an activity attaches. The capture callback is
 * registered only while both an activity and a listening sink exist. Every detach or cancel path
 * unregisters it.
 */
package app.screenshot

import android.app.Activity
import android.app.Activity.ScreenCaptureCallback
import android.os.Build
import android.view.WindowManager
import flutter.plugin.FlutterPlugin
import flutter.plugin.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

internal class ScreenshotPlugin :
    FlutterPlugin,
    EventChannel.StreamHandler,
    MethodCallHandler,
    ActivityAware {

    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null
    private var eventSink: EventSink? = null
    private var activity: Activity? = null
    private var protectionEnabled: Boolean = false
    /**
     * While true the window flag is cleared whatever protectionEnabled says, and protectionEnabled
     * itself is not changed.
     */
    private var protectionSuspended: Boolean = false
    /**
     * Records protectionEnabled at suspend time so resume can restore it.
     */
    private var wasEnabledBeforeSuspend: Boolean = false
    /**
     * Non-null exactly while a callback is registered with the current activity, which blocks a
     * second registration.
     */
    private var captureCallback: ScreenCaptureCallback? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        val messenger = binding.binaryMessenger

        methodChannel = MethodChannel(messenger, METHOD_CHANNEL).apply {
            setMethodCallHandler(this@ScreenshotPlugin)
        }

        eventChannel = EventChannel(messenger, EVENT_CHANNEL).apply {
            setStreamHandler(this@ScreenshotPlugin)
        }
    }

    /**
     * Unregisters first, while the activity reference may still be set, so the callback does not
     * outlive the channels.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        unregisterCaptureCallback()
        eventChannel?.setStreamHandler(null)
        methodChannel?.setMethodCallHandler(null)
        eventChannel = null
        methodChannel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // Window flags belong to each window, so the stored state is reapplied to every newly
        // attached activity.
        applySecureFlag()
        registerCaptureCallback()
    }

    /**
     * The callback was registered on the old Activity instance, so it is removed before that
     * instance is dropped.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        unregisterCaptureCallback()
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        applySecureFlag()
        registerCaptureCallback()
    }

    override fun onDetachedFromActivity() {
        unregisterCaptureCallback()
        activity = null
    }

    /**
     * Registration happens here only if an activity is attached; otherwise onAttachedToActivity
     * registers it later.
     */
    override fun onListen(arguments: Any?, events: EventSink) {
        eventSink = events
        registerCaptureCallback()
    }

    override fun onCancel(arguments: Any?) {
        unregisterCaptureCallback()
        eventSink = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_ENABLE_PROTECTION -> {
                // Enabling also ends any suspension, so the flag is set at once.
                protectionEnabled = true
                protectionSuspended = false
                applySecureFlag()
                result.success(null)
            }

            METHOD_DISABLE_PROTECTION -> {
                protectionEnabled = false
                protectionSuspended = false
                wasEnabledBeforeSuspend = false
                applySecureFlag()
                result.success(null)
            }

            METHOD_SUSPEND_PROTECTION -> {
                // A repeated suspend is a no-op and keeps the first saved value. Example: enabled,
                // suspend saves true and clears the flag. Resume then sets protectionEnabled back
                // to true and adds the flag.
                if (!protectionSuspended) {
                    wasEnabledBeforeSuspend = protectionEnabled
                    protectionSuspended = true
                    applySecureFlag()
                }
                result.success(null)
            }

            METHOD_RESUME_PROTECTION -> {
                // Resume without a prior suspend, or after disable reset the state, changes
                // nothing.
                if (protectionSuspended) {
                    val previous = wasEnabledBeforeSuspend
                    protectionSuspended = false
                    wasEnabledBeforeSuspend = false
                    protectionEnabled = previous
                    applySecureFlag()
                }
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    private fun applySecureFlag() {
        // With no activity the state is kept and applied on the next attach.
        val targetWindow = activity?.window ?: return
        val shouldSecure = protectionEnabled && !protectionSuspended

        if (shouldSecure) {
            targetWindow.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            targetWindow.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun registerCaptureCallback() {
        // Activity screen-capture callbacks exist only from API 34 (UPSIDE_DOWN_CAKE).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return

        val activityRef = activity ?: return
        // Without a listener there is nobody to notify; onListen registers later.
        if (eventSink == null) return

        if (captureCallback != null) return

        // Runs on the main executor, the thread Flutter expects sink calls on, and sends a null
        // payload.
        val callback = ScreenCaptureCallback {
            eventSink?.success(null)
        }

        activityRef.registerScreenCaptureCallback(activityRef.mainExecutor, callback)
        captureCallback = callback
    }

    private fun unregisterCaptureCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return

        val callback = captureCallback ?: return
        // If the activity is already gone, the stored callback is still cleared.
        activity?.unregisterScreenCaptureCallback(callback)
        captureCallback = null
    }

    companion object {
        private const val METHOD_CHANNEL = "app_screenshot/methods"
        private const val EVENT_CHANNEL = "app_screenshot/events"

        private const val METHOD_ENABLE_PROTECTION = "enableProtection"
        private const val METHOD_DISABLE_PROTECTION = "disableProtection"
        private const val METHOD_SUSPEND_PROTECTION = "suspendProtection"
        private const val METHOD_RESUME_PROTECTION = "resumeProtection"
    }
}
