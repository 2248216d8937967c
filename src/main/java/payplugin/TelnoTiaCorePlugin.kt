package payplugin

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import flutter.plugin.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

public class TelnoTiaCorePlugin: FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private var channel: MethodChannel? = null
    private var application: Application? = null
    /**
     * Cancelled in onDetachedFromEngine, which also cancels any coroutine still running on it.
     */
    private val www: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        // The edit is saved with apply, so the disk write happens asynchronously.
        context
            .getSharedPreferences("finsdk_shared_prefs", Context.MODE_PRIVATE)
            .edit()
            .putString("com.yandex.fintechsdk.platform_wrapper", "flutter")
            .apply()

        // The cast throws if applicationContext is not an Application.
        application = context as Application

        channel = MethodChannel(binding.binaryMessenger, "yandex_pay/core/methods")
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        www.cancel()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Hosts that are not a FragmentActivity are ignored, and ModuleRegistry.activity stays
        // unchanged.
        val activity = binding.activity as? FragmentActivity ?: return

        ModuleRegistry.activity = activity
        // Until ModuleRegistry.started is true, only the activity is recorded and no modules are
        // attached.
        if (!ModuleRegistry.started) return

        www.launch(block = AttachModulesCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onDetachedFromActivity() {
        ModuleRegistry.activity = null
        // Iterating a snapshot list lets module callbacks change the map safely during the loop.
        ModuleRegistry.modules.values.toList().forEach {
            it.onStop()
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // A config-change reattachment reruns the full attach path with the new activity.
        onAttachedToActivity(binding)
    }

    /**
     * Nothing happens here; the old activity reference stays until reattachment overwrites it.
     */
    public override fun onDetachedFromActivityForConfigChanges() { }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initialize" -> {
                val application = application
                // Replies with a NOT_READY error instead of launching any work.
                if (application == null) {
                    result.error(
                        "NOT_READY",
                        "Application context unavailable",
                        null,
                    )
                    return
                }
                // Missing arguments fall back to sandbox, system locale and theme, logging off and
                // an empty module list.
                val environment = call.argument<String>("environment") ?: "sandbox"
                val locale = call.argument<String>("locale") ?: "system"
                val theme = call.argument<String>("theme") ?: "system"
                val enableLogging = call.argument<Boolean>("enableLogging") ?: false
                val modules = call.argument<List<Map<String, Any?>>>("modules") ?: emptyList()
                if (enableLogging) {
                    // The flag only produces this warning and is not passed to
                    // InitializeCoroutine.
                    Log.w(
                        "TelnoTiaCorePlugin",
                        "enableLogging=true has no effect on Android. The flag is applied on iOS only."
                    )
                }
                www.launch(
                    block = InitializeCoroutine(application, modules, result, environment, locale, theme, null) as suspend CoroutineScope.() -> Unit
                )
            }
            "updateConfiguration" -> {
                // An absent locale or theme is passed on as null rather than given a default.
                www.launch(
                    block = UpdateCoroutine(call.argument<String>("locale"), call.argument<String>("theme"), result, null) as suspend CoroutineScope.() -> Unit
                )
            }
            "clear" -> {
                www.launch(
                    block = ClearCoroutine(result, null) as suspend CoroutineScope.() -> Unit
                )
            }
            "deeplink.handleOpenURL" -> {
                // Deep links are never handled here; both deeplink methods reply with handled set
                // to false.
                result.success(mapOf("handled" to false))
            }
            "deeplink.handleUserActivity" -> {
                result.success(mapOf("handled" to false))
            }
            else -> {
                // Unknown method names reply notImplemented to the Dart side.
                result.notImplemented()
            }
        }
    }
}
