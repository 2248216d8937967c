/*
 * Bridges a Flutter method channel to the Sber ID SDK. Initialize and authorize calls are checked,
 * then run on the main thread as action objects, and the login redirect comes back as an activity
 * intent. Authorization state lives in shared fields: pendingResult, the two redirect URIs, and
 * the timeout and resume tasks. AuthLaunchTask fills these fields and clearPending resets them. A
 * redirect is recognised in handleCallbackIntent, which is reached from activity attach or
 * onNewIntent, and answered through replySuccess. A second authorize is refused while
 * pendingResult is set.
 */
package sber

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import flutter.plugin.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import sid.sdk.core.auth.init.SIDLogin
import sid.sdk.core.auth.model.SIDResultModel
import sid.sdk.core.global.models.StandName

class ZaltaFenPlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler,
    ActivityAware,
    PluginRegistry.NewIntentListener,
    Application.ActivityLifecycleCallbacks {

    var methodChannel: MethodChannel? = null
    var application: Application? = null
    @JvmField var activity: FragmentActivity? = null
    var activityBinding: ActivityPluginBinding? = null
    var lifecycleRegistered = false
    @JvmField var initialized = false
    /**
     * Set while an authorization awaits its answer; it serves both as the in-progress flag checked
     * by authorize and as the guard in replyError.
     */
    @JvmField var pendingResult: MethodChannel.Result? = null
    /**
     * Redirect targets of the pending authorization, compared with incoming intent data by
     * matchesRedirect and reset to null by clearPending.
     */
    var redirectUri: String? = null
    var customTabRedirectUri: String? = null
    /**
     * References to the delayed tasks posted on mainHandler, kept so clearPending or a newer
     * resume can remove them before they run.
     */
    var timeoutTask: SberAuthCallback? = null
    var resumeTask: SberAuthCallback? = null
    /**
     * Bound to the main looper, so every task posted here runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        application = binding.applicationContext as? Application
        val channel = MethodChannel(binding.binaryMessenger, METHOD_CHANNEL)
        channel.setMethodCallHandler(this)
        methodChannel = channel
    }

    /**
     * Drops any pending authorization without answering its result, then unhooks the lifecycle
     * callbacks and the channel handler.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        clearPending()
        if (lifecycleRegistered) {
            application?.unregisterActivityLifecycleCallbacks(this)
            lifecycleRegistered = false
        }
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        application = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "isAvailable" -> result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            "initialize" -> {
                // API 26 is the minimum; the same check in isAvailable lets Dart ask before
                // calling.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    result.error(
                        AuthError.UNSUPPORTED_PLATFORM.value,
                        "Sber ID SDK is available on Android 26 and newer.",
                        null
                    )
                    return
                }

                val context = application ?: run {
                    result.error(
                        AuthError.NO_ACTIVITY.value,
                        "Application context is not available.",
                        null
                    )
                    return
                }

                val clientId = call.argument<String>("clientId")
                if (clientId.isNullOrBlank()) {
                    result.error(
                        AuthError.LAUNCH_FAILED.value,
                        "Sber ID clientId is required.",
                        null
                    )
                    return
                }

                val action = SberInitAction(context, clientId, call, this, result, 0)
                // The SDK calls run on the main thread: inline when already there, otherwise
                // posted to mainHandler.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    action()
                } else {
                    mainHandler.post(ActionRunner(0, action))
                }
            }
            "authorize" -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    result.error(
                        AuthError.UNSUPPORTED_PLATFORM.value,
                        "Sber ID SDK is available on Android 26 and newer.",
                        null
                    )
                    return
                }
                if (!initialized) {
                    result.error(
                        AuthError.SDK_NOT_INITIALIZED.value,
                        "Call ZaltaFenSdk.initialize before authorization.",
                        null
                    )
                    return
                }
                // Refuses a second authorize while one is pending, so the first caller's result is
                // never overwritten.
                if (pendingResult != null) {
                    result.error(
                        AuthError.AUTH_ALREADY_IN_PROGRESS.value,
                        "Sber ID authorization is already in progress.",
                        null
                    )
                    return
                }
                val currentActivity = activity
                if (currentActivity == null) {
                    result.error(AuthError.NO_ACTIVITY.value, "Activity is not attached.", null)
                    return
                }

                // Missing string arguments become empty strings; timeoutMs accepts any Dart number
                // and falls back to DEFAULT_TIMEOUT_MS.
                val action = AuthLaunchTask(
                    plugin = this,
                    scope = call.argument<String>("scope").orEmpty(),
                    state = call.argument<String>("state").orEmpty(),
                    nonce = call.argument<String>("nonce").orEmpty(),
                    redirectUri = call.argument<String>("redirectUri").orEmpty(),
                    customTabRedirectUri = call.argument<String>("customTabRedirectUri").orEmpty(),
                    codeChallenge = call.argument<String>("codeChallenge").orEmpty(),
                    codeChallengeMethod = call.argument<String>("codeChallengeMethod").orEmpty(),
                    loginHint = call.argument<String>("loginHint").orEmpty(),
                    result = result,
                    timeoutMs = call.argument<Number>("timeoutMs")?.toLong() ?: DEFAULT_TIMEOUT_MS,
                    activity = currentActivity
                )
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    action()
                } else {
                    mainHandler.post(ActionRunner(0, action))
                }
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Registers for new intents and lifecycle callbacks, then checks the activity's current
     * intent, which may already carry the redirect.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The cast throws if the host activity is not a FragmentActivity.
        val currentActivity = binding.activity as FragmentActivity
        activity = currentActivity
        activityBinding = binding
        binding.addOnNewIntentListener(this)
        if (!lifecycleRegistered) {
            application?.registerActivityLifecycleCallbacks(this)
            lifecycleRegistered = true
        }
        handleCallbackIntent(currentActivity.intent)
    }

    /**
     * A pending authorization is kept across the configuration change; reattaching runs
     * onAttachedToActivity, which checks the intent again.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding?.removeOnNewIntentListener(this)
        if (lifecycleRegistered) {
            application?.unregisterActivityLifecycleCallbacks(this)
            lifecycleRegistered = false
        }
        activityBinding = null
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        activityBinding?.removeOnNewIntentListener(this)
        if (lifecycleRegistered) {
            application?.unregisterActivityLifecycleCallbacks(this)
            lifecycleRegistered = false
        }
        activityBinding = null
        activity = null
    }

    /**
     * Makes the new intent the activity's current one, so onActivityResumed inspects it rather
     * than the older intent. Returns true only when it was a matching redirect handled here.
     */
    override fun onNewIntent(intent: Intent): Boolean {
        activity?.intent = intent
        return handleCallbackIntent(intent)
    }

    override fun onActivityResumed(activity: Activity) {
        // Only the activity this plugin is attached to matters; resumes of other activities are
        // ignored.
        if (activity !== this.activity) return
        val intent = activity.intent

        // Resumed during authorization without a redirect: schedule the delayed check.
        if (pendingResult != null && !matchesRedirect(intent?.data)) {
            // Each resume replaces the earlier check, so quick resume cycles leave a single task,
            // due 700 ms after the latest resume.
            resumeTask?.let(mainHandler::removeCallbacks)
            resumeTask = SberAuthCallback(this, 0)
            mainHandler.postDelayed(resumeTask!!, 700L)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    /**
     * Returns false and leaves the intent untouched when nothing is pending or the intent data
     * matches no redirect URI. Otherwise it answers the pending result from the SDK's parsed
     * result and consumes the intent.
     */
    fun handleCallbackIntent(intent: Intent?): Boolean {
        val result = pendingResult ?: return false
        if (intent == null || !matchesRedirect(intent.data)) return false

        try {
            Log.d("ZaltaFenSdk", "Handling Sber ID callback")
            // replySuccess clears the pending state before replying, which cancels the timeout and
            // resume tasks.
            replySuccess(result, SIDLogin.getIDAuthResult(intent))
        } catch (throwable: Throwable) {
            replyError(result, AuthError.LAUNCH_FAILED, throwable.message)
        }
        // The redirect data is dropped once handled, so a later attach or resume does not reuse it.
        intent.data = null
        return true
    }

    fun matchesRedirect(uri: Uri?): Boolean {
        if (uri == null) return false
        return listOfNotNull(redirectUri, customTabRedirectUri).any { candidate ->
            val expected = Uri.parse(candidate)
            (expected.scheme == null || uri.scheme.equals(expected.scheme, ignoreCase = true)) &&
                (expected.host == null || uri.host.equals(expected.host, ignoreCase = true)) &&
                (expected.path.isNullOrEmpty() || uri.path.orEmpty().startsWith(expected.path.orEmpty()))
        }
    }

    /**
     * isSuccess is false when the SDK flag is null; the other fields pass through unchanged,
     * possibly null, so Dart always receives all six keys.
     */
    fun replySuccess(result: MethodChannel.Result, model: SIDResultModel) {
        clearPending()
        result.success(
            mapOf(
                "isSuccess" to (model.isSuccess == true),
                "authCode" to model.authCode,
                "state" to model.state,
                "nonce" to model.nonce,
                "errorCode" to model.errorCode,
                "errorDescription" to model.errorDescription
            )
        )
    }

    /**
     * Replies only if the given result is still the pending one, so a late call for a result that
     * was already answered or replaced is ignored.
     */
    fun replyError(result: MethodChannel.Result, error: AuthError, message: String?) {
        if (pendingResult !== result) return
        clearPending()
        result.error(error.value, message, null)
    }

    /**
     * Cancels both delayed tasks before dropping their references, so neither runs against a later
     * authorization; the Dart result itself is not answered here.
     */
    fun clearPending() {
        timeoutTask?.let(mainHandler::removeCallbacks)
        resumeTask?.let(mainHandler::removeCallbacks)
        timeoutTask = null
        resumeTask = null
        pendingResult = null
        redirectUri = null
        customTabRedirectUri = null
    }

    companion object {
        private const val METHOD_CHANNEL = "sber_id_sdk/methods"
        /**
         * 5 × 60 × 1000 = 300000 ms, that is five minutes.
         */
        private const val DEFAULT_TIMEOUT_MS = 5 * 60 * 1000L

        /**
         * Maps a stand name string to the SDK's StandName; null or unrecognised values fall back
         * to PROM, the same as "sb".
         */
        @JvmStatic
        fun parseStandName(value: String?): StandName =
            when (value) {
                "psiCloud" -> StandName.CLOUD_PSI
                "sb" -> StandName.PROM
                "ift" -> StandName.ESA_IFT
                "psi" -> StandName.ESA_PSI
                "iftCloud" -> StandName.CLOUD_IFT
                else -> StandName.PROM
            }
    }
}
