package ru.renvoza.bristol_app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import org.json.JSONArray
import org.json.JSONObject
import idprovider.IdProviderApp
import sidserver.SidServer
import payserver.PayServer
import keystore.AndroidKeyStoreProvider
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import authcontract.AuthContract
import com.yandex.pay.auth.YPayAuthResult
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowNetworkCapabilities
import plugins.host.PluginHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.PrintStream
import java.time.Duration

/**
 * Plays the Dart side of the channels against MainActivity under Robolectric: sends calls through
 * the engine's messenger and collects replies and the events plugins send.
 */
class DartSide(private val out: PrintStream? = null) {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    private val messenger: DartExecutor = activity.flutterEngine.dartExecutor
    val events = mutableListOf<String>()
    /** The activities started that the ID provider's app stand-in does not answer. */
    val unanswered = mutableListOf<Intent>()
    /** What the user does on the next auth screen started: sign in with a token, or cancel. */
    private var authScreenOutcome: YPayAuthResult? = null
    /** What the user does on the next biometric prompt shown: confirm (true) or cancel (false). */
    private var biometricConfirms: Boolean? = null

    init {
        sidServer.configUrl()
        PayServer.get()
        AndroidKeyStoreProvider.install()
        // The device's biometric sensor: enrolled; the network: up with internet.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        network(true)
        // The ID provider's app stand-in is installed: it answers the sidlogin:// links the app opens.
        val idApp = ComponentName("idprovider.app", "idprovider.app.SignIn")
        shadowOf(activity.packageManager).addActivityIfNotPresent(idApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(idApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(IdProviderApp.SCHEME)
        })
        messenger.setDartHandler { channel, message, reply ->
            val text = "event $channel: " + when (message) {
                null -> "end of stream"
                is MethodCall -> "call ${message.method} ${render(message.arguments)}"
                is List<*> -> if (message.size == 1) render(message[0]) else "error: " + message.joinToString(", ") { render(it) }
                else -> render(message)
            }
            events += text
            out?.println(text)
            reply?.reply(null)
        }
    }

    /**
     * Runs one entry: a platform-view call on "flutter/platform_views" ("create" {id, viewType,
     * params}, "dispose" {id}), the user's part on "user" ("click" {id}), or a call to a plugin.
     */
    fun run(channel: String, method: String, args: Any?, timeoutMs: Long = 15_000): String = when (channel) {
        "flutter/platform_views" -> platformView(method, args as Map<*, *>)
        "user" -> user(method, args as Map<*, *>)
        else -> call(channel, method, args, timeoutMs)
    }

    /** Creates a view by its type, id and creation params as the engine does, lays it out and tells what it shows; or disposes it. */
    fun platformView(method: String, args: Map<*, *>): String {
        val views = activity.flutterEngine.platformViewsController
        val id = (args["id"] as Number).toInt()
        return try {
            when (method) {
                "create" -> {
                    val view = views.create(activity, args["viewType"] as String, id, args["params"]).view
                    activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    shadowOf(Looper.getMainLooper()).idle()
                    "success: " + describe(view)
                }
                "dispose" -> {
                    val view = views.get(id)?.view
                    views.dispose(id)
                    (view?.parent as? ViewGroup)?.removeView(view)
                    "success: null"
                }
                else -> "not implemented"
            }
        } catch (e: RuntimeException) {
            "error: " + e
        }
    }

    /** The user's part: "click" {id} clicks the platform view's first clickable view. */
    fun user(method: String, args: Map<*, *>): String = when (method) {
        "click" -> {
            val root = activity.flutterEngine.platformViewsController.get((args["id"] as Number).toInt())?.view
            val target = root?.let { firstClickable(it) }
            target?.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            if (target == null) "nothing to click" else "clicked " + target.javaClass.simpleName
        }
        "authScreen" -> {
            authScreenOutcome = if (args["cancel"] == true) YPayAuthResult.Cancel else YPayAuthResult.Success(args["token"] as String)
            "the next auth screen " + if (args["cancel"] == true) "is cancelled" else "signs in"
        }
        "biometric" -> {
            biometricConfirms = args["confirm"] == true
            "the next biometric prompt is " + if (args["confirm"] == true) "confirmed" else "cancelled"
        }
        "network" -> {
            network(args["online"] == true)
            "network " + if (args["online"] == true) "up" else "down"
        }
        "wait" -> {
            // The user waits while the app works in the background (a prompt on screen is answered).
            val ms = (args["ms"] as Number).toLong()
            val until = System.currentTimeMillis() + ms
            while (System.currentTimeMillis() < until) {
                answerBiometricPrompt()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
            "waited $ms ms"
        }
        else -> "not implemented"
    }

    private fun firstClickable(view: View): View? {
        if (view.isClickable && view.hasOnClickListeners()) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstClickable(view.getChildAt(i))?.let { return it }
        return null
    }

    /** What a view shows: its class, size, and the texts of its visible children. */
    fun describe(view: View): String {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return "${view.javaClass.simpleName} ${view.width}x${view.height}" + texts.joinToString("") { " \"$it\"" }
    }

    /** Sends one call and waits for its reply: "success: v", "error: code, message, details" or "not implemented". */
    fun call(channel: String, method: String, args: Any? = null, timeoutMs: Long = 15_000): String {
        var answer: String? = null
        messenger.dispatchFromDart(channel, MethodCall(method, args)) { reply ->
            lastValue = (reply as? List<*>)?.takeIf { it.size == 1 }?.get(0)
            answer = when {
                reply == null -> "not implemented"
                (reply as List<*>).size == 1 -> "success: " + render(reply[0])
                else -> "error: " + reply.joinToString(", ") { render(it) }
            }
        }
        val deadline = System.currentTimeMillis() + timeoutMs
        // The looper's clock moves with real time, so delayed posts (timeouts, checks) come due.
        while (answer == null && System.currentTimeMillis() < deadline) {
            answerOpenedLogins()
            answerBiometricPrompt()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (answer == null) Thread.sleep(10)
        }
        return answer ?: "no reply in $timeoutMs ms"
    }

    /** Hands each login opened in the ID provider's app to its stand-in, whose redirect reaches the activity once the user confirms. */
    private fun answerOpenedLogins() {
        while (true) {
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
            if (!IdProviderApp.opens(opened)) {
                val outcome = authScreenOutcome
                if (outcome != null && opened.component?.className == AUTH_SCREEN) {
                    authScreenOutcome = null
                    (PluginHost.currentChannelCall!!.call as AuthContract).resultFlow.tryEmit(outcome)
                } else {
                    unanswered += opened
                }
                continue
            }
            val redirect = IdProviderApp.answer(opened) ?: continue
            Handler(Looper.getMainLooper()).postDelayed({ controller.newIntent(redirect) }, IdProviderApp.CONFIRM_MS)
        }
    }

    /** Answers a biometric prompt on screen as the user said: confirming unlocks the keystore's keys. */
    private fun answerBiometricPrompt() {
        val confirms = biometricConfirms ?: return
        if (ShadowBiometricPrompt.getCurrentPrompt() == null) return
        biometricConfirms = null
        if (confirms) {
            AndroidKeyStoreProvider.userAuthenticated()
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        } else {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled by the user")
        }
    }

    /** The device's network: its default network has internet, or none. */
    private fun network(online: Boolean) {
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) Shadow.extract<ShadowNetworkCapabilities>(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val manager = activity.getSystemService(ConnectivityManager::class.java)!!
        connectivity.setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    fun secureFlag(): Boolean =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    /** The value of the last successful reply. */
    var lastValue: Any? = null

    /** Reads a JSON array of {channel, method, args} and prints each call, its reply and the events. */
    fun play(file: File) {
        val calls = JSONArray(file.readText())
        val values = mutableListOf<Any?>()
        var secure = secureFlag()
        for (i in 0 until calls.length()) {
            val item = calls.getJSONObject(i)
            val channel = item.getString("channel")
            val method = item.getString("method")
            val args = fromJson(item.opt("args"))
            out?.println("-> $channel $method ${render(args)}")
            lastValue = null
            out?.println("<- " + run(channel, method, refer(args, values), item.optLong("timeoutMs", 15_000)))
            values += lastValue
            if (secureFlag() != secure) {
                secure = secureFlag()
                out?.println("   window FLAG_SECURE " + if (secure) "set" else "cleared")
            }
        }
    }

    companion object {
        const val AUTH_SCREEN = "com.yandex.pay.auth.internal.presentation.YPayAuthActivity"

        /** The ID provider's servers stand-in (config documents from samples/sid-config.json), named in the SDK's settings. */
        val sidServer: SidServer by lazy {
            SidServer(File("samples/sid-config.json").readText()).also {
                System.setProperty("sid.config.url", it.configUrl())
                System.setProperty("sid.clickstream.url", it.clickstreamUrl())
            }
        }

        fun fromJson(value: Any?): Any? = when (value) {
            null, JSONObject.NULL -> null
            is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }.toMutableMap()
            is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }.toMutableList()
            else -> value
        }

        /**
         * In a call's args, a string "$N.key" stands for the field key of the reply to call N (from 0),
         * and {"bytesOf": FILE} for the file's content as bytes, as Dart sends a Uint8List.
         */
        fun refer(value: Any?, values: List<Any?>): Any? = when (value) {
            is Map<*, *> -> if (value.containsKey("bytesOf")) File(value["bytesOf"] as String).readBytes() else value.mapValues { refer(it.value, values) }.toMutableMap()
            is List<*> -> value.map { refer(it, values) }.toMutableList()
            is String -> Regex("\\$(\\d+)\\.(\\w+)").matchEntire(value)?.let { (values[it.groupValues[1].toInt()] as Map<*, *>)[it.groupValues[2]] } ?: value
            else -> value
        }

        fun render(value: Any?): String =
            JSONArray().put(JSONObject.wrap(value) ?: JSONObject.NULL).toString().removeSurrounding("[", "]")
    }
}
