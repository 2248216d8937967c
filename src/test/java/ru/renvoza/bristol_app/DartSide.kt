package ru.renvoza.bristol_app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.View
import app.bottomsheet.FlexBottomSheetFragment
import android.widget.EditText
import ui.cardinput.CardInputView
import ui.cardinput.R as CardR
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.BitmapDrawable
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.FlexComponent
import flex.core.model.Action
import flex.core.model.Document
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery
import flex.engine.EngineContext
import flex.engine.command.DocumentCommand
import flex.engine.section.command.SectionsCommand
import flex.engine.section.layoutable.LayoutableViewHolder
import flex.engine.section.model.ScrollPosition
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import flex.engine.state.DocumentState
import flex.engine.tracker.DocumentTracker
import flex.core.velocity.common.VelocityMonitoring
import flex.loader.PortionParams
import flex.feature.document.fragment.DocumentFragment
import flex.feature.navigation.fragments.DocumentEngineDialogFragment
import kotlinx.serialization.serializer
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import org.json.JSONArray
import org.json.JSONObject
import com.yandex.authsdk.YandexAuthSdkContract
import idprovider.IdProviderApp
import sidserver.SidServer
import payserver.OrdersApi
import payserver.PayServer
import payserver.RedirectApi
import android.view.ViewTreeObserver
import android.app.Activity
import android.net.Uri
import com.yandex.pay.withredirect.internal.redirect.RedirectPollingHostActivity
import org.robolectric.android.controller.ActivityController
import keystore.AndroidKeyStoreProvider
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowLog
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
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    private val messenger: DartExecutor = activity.flutterEngine.dartExecutor
    val events = mutableListOf<String>()
    /** The activities started that the ID provider's app stand-in does not answer. */
    val unanswered = mutableListOf<Intent>()
    /** The payment pages opened in the browser, which the user has not acted on yet. */
    val pages = mutableListOf<Intent>()
    /** The pay SDK's screens started for a result from MainActivity, with the intents that started them. */
    private val payScreens = mutableListOf<Pair<Intent, ActivityController<out Activity>>>()
    /** The fields of the events received so far, the last value of each ("$event.key" in a sample). */
    val eventFields = mutableMapOf<String, Any?>()
    /** What the user does on the next auth screen started (its sign-ins): sign in with an account's token, or cancel. */
    private var authScreenChoice: Map<*, *>? = null
    /** The auth screen last started, and the user's choice in its account sign-ins. */
    private var authScreen: Activity? = null
    private var signIn: Map<*, *>? = null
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
        // A browser with custom tabs is installed: it shows the pages the app opens, and the user acts there.
        val browser = ComponentName("browser.app", "browser.app.Browser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("https")
        })
        val tabs = ComponentName("browser.app", "browser.app.CustomTabs")
        shadowOf(activity.packageManager).addServiceIfNotPresent(tabs)
        shadowOf(activity.packageManager).addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        messenger.setDartHandler { channel, message, reply ->
            val text = "event $channel: " + when (message) {
                null -> "end of stream"
                is MethodCall -> "call ${message.method} ${render(message.arguments)}"
                is List<*> -> if (message.size == 1) render(message[0]) else "error: " + message.joinToString(", ") { render(it) }
                else -> render(message)
            }
            events += text
            ((message as? List<*>)?.singleOrNull() as? Map<*, *>)?.forEach { (key, value) -> eventFields[key.toString()] = value }
            out?.println(text)
            reply?.reply(null)
        }
    }

    /**
     * Runs one entry: a platform-view call on "flutter/platform_views" ("create" {id, viewType,
     * params}, "dispose" {id}), the user's part on "user" ("click" {id}, "authScreen" {token} or
     * {cancel}, "network" {online}), or a call to a plugin.
     */
    fun run(channel: String, method: String, args: Any?, timeoutMs: Long = 15_000): String = when (channel) {
        "flutter/platform_views" -> platformView(method, args as Map<*, *>)
        "user" -> user(method, args as Map<*, *>)
        "flex" -> flex(method, args as Map<*, *>, timeoutMs)
        else -> call(channel, method, args, timeoutMs)
    }

    /** How the last portion load of a flex screen ended, as the engine's tracker heard it. */
    private var portionOutcome: String? = null

    /** The content updates the flex screens measured (the metric names). */
    private val contentUpdates = java.util.concurrent.CopyOnWriteArrayList<String>()

    private val flexComponent by lazy {
        FlexComponent(activity, object : DocumentTracker {
            override fun onPortionLoadingFinished(context: EngineContext, query: DocumentQuery, params: PortionParams, document: Document, tags: List<String>) {
                portionOutcome = "portion loaded"
            }
            override fun onPortionLoadingFailed(context: EngineContext, query: DocumentQuery, params: PortionParams, error: Throwable, tags: List<String>) {
                portionOutcome = "portion failed: ${error.message}"
            }
        }, object : VelocityMonitoring {
            override fun logContentUpdate(duration: Long, name: String) { contentUpdates += name }
        })
    }

    /** The flex screen on top: the popup's, else the page in the activity's content. */
    private val flexFragment: DocumentFragment?
        get() = activity.supportFragmentManager.let { fragments ->
            fragments.executePendingTransactions()
            fragments.fragments.filterIsInstance<DocumentEngineDialogFragment>().lastOrNull()?.screen
                ?: fragments.findFragmentById(android.R.id.content) as? DocumentFragment
        }

    private fun showFlexScreen(screen: DocumentFragment) {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
    }

    /**
     * A flex screen, until the quick pay UI opens one: "open" {path, params} loads that document in
     * a new screen (DocumentFragment), "recreate" makes the screen again from its saved state as after
     * a configuration change, "action" {action} runs an action (its JSON) on it, as its views would,
     * "click" {text} clicks the view that shows that text (the user), "portion" {query, body} loads a
     * portion of the document shown, as its sections feed would (and tells how the load ended), "look" waits for a screen; each
     * answers the engine's state and what the screen shows once it has settled, and the content updates measured meanwhile.
     */
    fun flex(method: String, args: Map<*, *>, timeoutMs: Long): String {
        contentUpdates.clear()
        when (method) {
            "open" -> {
                flexComponent
                val params = (args["params"] as? Map<*, *>)?.entries?.associate { it.key.toString() to listOf(it.value.toString()) } ?: emptyMap()
                showFlexScreen(DocumentFragment.newInstance(DocumentQuery(args["path"] as String, params)))
            }
            "recreate" -> {
                val screen = flexFragment ?: return "error: no flex screen"
                val saved = activity.supportFragmentManager.saveFragmentInstanceState(screen)
                activity.supportFragmentManager.beginTransaction().remove(screen).commitNow()
                showFlexScreen(DocumentFragment().apply { arguments = screen.arguments; setInitialSavedState(saved) })
            }
            "click" -> {
                fun find(v: View): View? = if (v is TextView && v.text.toString() == args["text"]) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                val view = flexFragment?.view?.let(::find) ?: return "error: nothing shows ${args["text"]}"
                view.performClick()
            }
            "action" -> {
                val engine = flexFragment?.engine ?: return "error: no flex screen"
                val json = flexComponent.documentJsonProvider.jsonParserFactory().json
                val action = json.decodeFromString(json.serializersModule.serializer<Action>(), JSONObject(args["action"] as Map<*, *>).toString())
                engine.publish(DocumentCommand.DispatchAction(action))
            }
            "portion" -> {
                val engine = flexFragment?.engine ?: return "error: no flex screen"
                portionOutcome = null
                val query = (args["query"] as? Map<*, *>)?.entries?.associate { it.key.toString() to listOf(it.value.toString()) } ?: emptyMap()
                @Suppress("UNCHECKED_CAST")
                engine.publish(DocumentCommand.LoadPortion(object : PatchParams {}, PortionParams(query, (args["body"] as? Map<String, Any>) ?: emptyMap())))
            }
            // What the screen on top shows (one a sheet's screen opened), and a command of the sections feed shown, as its views publish them.
            "look" -> if (!pumpUntil(timeoutMs) { flexFragment?.view != null }) return "error: no flex screen"
            "sections" -> {
                val engine = flexFragment?.engine ?: return "error: no flex screen"
                portionOutcome = null
                val sectionId = args["sectionId"] as? String ?: ""
                engine.publish(when (args["command"]) {
                    "scrollToSection" -> SectionsCommand.ScrollToSection(sectionId, false)
                    "scrollToTop" -> SectionsCommand.ScrollToScreenTop(false)
                    "scrollToItem" -> SectionsCommand.ScrollToItem(args["focusId"] as String, ScrollPosition.TOP, 0, false)
                    "update" -> SectionsCommand.Update(sectionId, JsonObject((args["params"] as? Map<*, *>).orEmpty().entries.associate { it.key.toString() to JsonPrimitive(it.value.toString()) }))
                    "reload" -> SectionsCommand.Reload(listOf(sectionId))
                    else -> return "not implemented"
                })
            }
            else -> return "not implemented"
        }
        // Settled: not loading, and showing the same for a while.
        var shown = ""
        var since = System.currentTimeMillis()
        val until = since + timeoutMs
        // Seen partly transparent as they are laid out, the screen's views came in by an animation.
        var cameIn = false
        val screenView = flexFragment?.view as? ViewGroup
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { if ((screenView?.getChildAt(0)?.alpha ?: 1f) < 1f) cameIn = true }
        screenView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            val screen = flexFragment!!
            val now = describe(screen.requireView())
            if (now != shown) { shown = now; since = System.currentTimeMillis() }
            val state = screen.engine.store.state
            if (state !is DocumentState.Loading && state !is DocumentState.Refreshing && System.currentTimeMillis() - since > 500) break
            Thread.sleep(20)
        }
        screenView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        val state = flexFragment!!.engine.store.state
        val what = when (state) {
            is DocumentState.Rendered -> "Rendered from ${state.lastDocument.origin}" + if (state.isRestored) ", restored" else ""
            is DocumentState.Failed -> "Failed: ${state.error.errorType} ${state.error.message}"
            else -> state.javaClass.simpleName
        }
        return "$what; shows $shown" + (if (method == "portion" || args["command"] == "update" || args["command"] == "reload") "; ${portionOutcome ?: "portion not loaded"}" else "") +
            contentUpdates.joinToString("") { "; measured $it" } +
            (state.lastDocument?.document?.transitionSettings?.onShow?.takeIf { cameIn }?.let { "; came in by its \"${it.transition}\" transition" } ?: "") +
            // With {variables: [names]}, the values of those variables of the screens' divs
            (args["variables"] as List<*>?).orEmpty().joinToString("") { "; $it=${flexComponent.variableController.get(it.toString())?.getValue()}" }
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
                    // The view loads what it shows (from the pay API too) before it is looked at: up to 10 s for a text, laid out.
                    pumpUntil(10_000) { '"' in describe(view) && !view.isLayoutRequested }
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
            "error: " + generateSequence<Throwable>(e) { it.cause }.last()
        }
    }

    /**
     * The user's part: "click" {id} clicks the platform view's first clickable view (with {text}:
     * the one showing a text that starts so) and tells what it reported to analytics; "browser"
     * {action} acts on the payment page the app opened: "pay" or "cancel" it there (the page then
     * opens the app's result link), or "payAndGoBack" (pays, then goes back without the link); "authScreen"
     * {token} or {cancel: true} is what the user does in the account sign-ins of the next auth screen
     * started (picks the account with that token, or leaves); "sheet" tells what the quick pay sheet on
     * screen shows (with {click: t}, once the user clicked its view showing t).
     */
    /** Where the log stood at the last "shown". */
    private var shownSince = 0
    private var deviceSince = 0

    fun user(method: String, args: Map<*, *>): String = when (method) {
        "browser" -> browser(args["action"] as String)
        "click" -> {
            val root = activity.flutterEngine.platformViewsController.get((args["id"] as Number).toInt())?.view
            val target = root?.let { firstClickable(it, args["text"] as String?) }
            val logged = ShadowLog.getLogs().size
            target?.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // What the click reported to analytics, once the app is done with it (a quiet 300 ms, up to 3 s).
            fun analytics() = ShadowLog.getLogs().drop(logged).map { it.msg }.filter { it.startsWith("analytics: ") && !it.endsWith("_Shown") && "_Shown " !in it }
            var seen = 0
            var since = System.currentTimeMillis()
            pumpUntil(3000) { analytics().size.let { if (it != seen) { seen = it; since = System.currentTimeMillis() } }; System.currentTimeMillis() - since > 300 }
            if (target == null) "nothing to click" else "clicked " + target.javaClass.simpleName + analytics().joinToString("") { "; $it" }
        }
        "look" -> {
            // The user looks at a platform view again: what it shows once it changed (up to 3 s) and is laid out.
            val view = activity.flutterEngine.platformViewsController.get((args["id"] as Number).toInt())?.view
            if (view == null) "no view" else {
                val before = describe(view)
                pumpUntil(3000) { describe(view) != before && !view.isLayoutRequested }
                describe(view)
            }
        }
        "sheet" -> {
            // The user looks at the quick pay sheet on screen: what it shows once it shows a text (up to 3 s).
            fun sheet() = activity.supportFragmentManager.fragments.filterIsInstance<FlexBottomSheetFragment>().lastOrNull()
            // With {click: t}, the user clicks the view of the sheet that shows that text first
            (args["click"] as String?)?.let { text ->
                fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                sheet()?.view?.let(::find)?.performClick() ?: return "error: the sheet shows no $text"
                shadowOf(Looper.getMainLooper()).idle()
            }
            pumpUntil(3000) { sheet()?.view?.let { '"' in describe(it) } == true }
            sheet()?.let { if (it.dialog?.isShowing == true) describe(it.requireView()) else null } ?: "no sheet"
        }
        // The user types into the card input on screen (the sheet's, else the activity's) each of
        // "number", "expiry" (MMYY) and "cvv" given, key by key; what it shows once settled, the card
        // network it tells, and the tokenized card it hands on (or why it has none).
        "cardInput" -> {
            fun find(v: View): CardInputView? = v as? CardInputView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            fun input() = (activity.supportFragmentManager.fragments.filterIsInstance<FlexBottomSheetFragment>().mapNotNull { it.view } + activity.window.decorView)
                .firstNotNullOfOrNull(::find)
            // A screen that shows one may still be loading (up to 3 s).
            pumpUntil(3000) { input() != null }
            val input = input() ?: return "error: no card input on screen"
            for ((field, id) in listOf("number" to CardR.id.finsdk_pan_input, "expiry" to CardR.id.finsdk_expiration_date_input, "cvv" to CardR.id.finsdk_cvv_input)) {
                val text = args[field] as String? ?: continue
                val edit = input.findViewById<EditText>(id)!!
                edit.requestFocus()
                edit.text.clear()
                text.forEach { edit.text.append(it); shadowOf(Looper.getMainLooper()).idle() }
                pumpUntil(3000) { !input.viewModel.state.value.isBinInfoLoading }
            }
            pumpUntil(5000) { input.viewModel.tokenizeResult.value != null || !input.viewModel.isComplete() }
            val state = input.viewModel.state.value
            describe(input) + "; network " + (state.paymentSystem ?: "unknown") + "; " + (input.viewModel.tokenizeResult.value?.fold(
                { "tokenized: ${it.pmd} (${it.requestId})" }, { "not tokenized: " + it.message }) ?: "not tokenized")
        }
        "authScreen" -> {
            authScreenChoice = args
            "the next auth screen " + if (args["cancel"] == true) "is cancelled" else "signs in"
        }
        "biometric" -> {
            biometricConfirms = args["confirm"] == true
            "the biometric prompts are " + if (args["confirm"] == true) "confirmed" else "cancelled"
        }
        "network" -> {
            network(args["online"] == true)
            "network " + if (args["online"] == true) "up" else "down"
        }
        "wait" -> {
            // The user waits while the app works in the background (prompts on screen are answered).
            val ms = (args["ms"] as Number).toLong()
            val until = System.currentTimeMillis() + ms
            while (System.currentTimeMillis() < until) {
                answerBiometricPrompt()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
            "waited $ms ms"
        }
        // The quick pay sheet's cutout overlay: the host's views shown through it (in the sheet's
        // window), each with its shadow's opacity now.
        "cutouts" -> {
            pumpUntil(500) { false }
            val overlay = activity.supportFragmentManager.fragments.filterIsInstance<FlexBottomSheetFragment>().lastOrNull()?.cutoutHolder?.overlay
            overlay?.cutouts?.joinToString("; ") { "${it.targetViewId} ${it.screenLeft},${it.screenTop} ${it.width}x${it.height} shadow ${overlay.entries[it.targetViewId]?.opacity}" }
                ?.ifEmpty { "no cutouts" } ?: "no sheet overlay"
        }
        "cashier" -> {
            // A merchant's cashier charges the pay ticket the user showed: its order at the pay API takes the status.
            val transactionId = OrdersApi.cashier(args["ticket"] as String, args["status"] as String)
            if (transactionId == null) "no user holds that ticket" else "order $transactionId ${args["status"]}"
        }
        "shown" -> {
            // The user keeps the screen in view a second: what the views on it reported to analytics as shown since the last look.
            pumpUntil(1000) { false }
            val logs = ShadowLog.getLogs()
            logs.drop(shownSince).map { it.msg }.filter { it.startsWith("analytics: ") && "_Shown" in it }
                .also { shownSince = logs.size }.joinToString("; ").ifEmpty { "nothing reported" }
        }
        "device" -> {
            // What the screens' BDUI actions did to the device: the window's brightness, the clipboard, the
            // last haptic feedback and vibration, and since the last look the analytics and the actions reported as failed.
            pumpUntil(500) { false }
            val clip = activity.getSystemService(android.content.ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text
            val vibrator = activity.getSystemService(android.os.VibratorManager::class.java)!!.defaultVibrator
            val logs = ShadowLog.getLogs()
            val seen = logs.drop(deviceSince).filter { it.msg.startsWith("analytics: ") || it.tag == "FlexComponent" }.map { it.msg + (it.throwable?.message?.let { m -> " (${m.lineSequence().first().take(100)})" } ?: "") }
            deviceSince = logs.size
            "brightness ${activity.window.attributes.screenBrightness}, clipboard \"$clip\", haptic feedback ${shadowOf(activity.window.decorView).lastHapticFeedbackPerformed()}" +
                ", vibrated ${shadowOf(vibrator).pattern?.toList()}" + seen.joinToString("") { "; $it" }
        }
        "webview" -> webView(args)
        "sidServer" -> {
            // What the ID provider's stand-in got: the clickstream batches' events (a first batch waited
            // for) and the debug log lines.
            awaitBatches { sidServer.batches().isNotEmpty() }
            "${sidServer.batches().size} batches, events " + sidServer.events().map { it["event"].asString } +
                ", log lines " + sidServer.logs().map { it["level"].asString + " " + it["message"].asString.take(60) }
        }
        else -> "not implemented"
    }

    /** The first clickable view, or the first that shows a text starting with [text]. */
    private fun firstClickable(view: View, text: String? = null): View? {
        if (view.isClickable && view.hasOnClickListeners() && (text == null || (view as? TextView)?.text?.startsWith(text) == true)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstClickable(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** What a view shows: its class, size, and the texts of its visible children. */
    fun describe(view: View): String {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) texts += v.text.toString()
            // A grid of sections (a layoutable section's view) tells where it laid out each item
            if (v is LayoutableViewHolder.ContainerFrameLayout) {
                texts += "<grid ${v.width}x${v.height}" + (0 until v.childCount).map(v::getChildAt)
                    .joinToString("") { " [${it.left},${it.top} ${it.width}x${it.height}${describe(it).substringAfter("x${it.height}")}]" } + ">"
                return
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            // The app's own views (custom divs) by class, an image's code as a scanner reads it
            else if (v !is TextView && !v.javaClass.name.startsWith("android")) texts += "<${v.javaClass.simpleName} ${v.width}x${v.height}${scan(v)}>"
        }
        walk(view)
        return "${view.javaClass.simpleName} ${view.width}x${view.height}" + texts.joinToString("") { if (it.startsWith("<") && it.endsWith(">")) " $it" else " \"$it\"" }
    }

    /** What a scanner reads from the code an image view shows: " <format>: <text>", or nothing. */
    private fun scan(view: View): String {
        val bitmap = ((view as? ImageView)?.drawable as? BitmapDrawable)?.bitmap ?: return ""
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return runCatching { MultiFormatReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)) }
            .map { " ${it.barcodeFormat}: ${it.text}" }.getOrDefault(" unreadable")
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
            pump()
        }
        return answer ?: "no reply in $timeoutMs ms"
    }

    /** Lets the app run for a moment: started activities are answered, the looper moves on. */
    private fun pump() {
        answerOpenedLogins()
        answerBiometricPrompt()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }

    /** Lets the app run, as its main thread would, until done or timeoutMs have passed. */
    fun pumpUntil(timeoutMs: Long, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) pump()
        return done()
    }

    /**
     * Lets the app run until done or 30 s have passed, its clock a second a step at first (12 s), so
     * that the clickstream library's batches (every 10 s) go out.
     */
    fun awaitBatches(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        var advanced = 0
        while (!done() && System.currentTimeMillis() < deadline) {
            if (advanced++ < 12) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) else pump()
            Thread.sleep(50)
        }
        return done()
    }

    /** The user on the payment page the app opened: pays or cancels the order at the pay server, and comes back. */
    fun browser(action: String): String {
        if (!pumpUntil(15_000) { pages.isNotEmpty() }) return "no payment page opened"
        val page = pages.removeAt(0)
        val link = page.data?.getQueryParameter("link") ?: return "not a payment page: ${page.data}"
        val api = RedirectApi.get()
        val order = api.order(link)
        val host = payScreens.lastOrNull { it.second.get() is RedirectPollingHostActivity }?.second
            ?: return "no polling screen"
        when (action) {
            "pay", "payAndGoBack" -> api.pay(link)
            "cancel" -> api.cancel(link)
            else -> return "not implemented"
        }
        if (action == "payAndGoBack") {
            // Back in the app without the result link: the polling screen starts again and checks the order.
            host.pause().stop().start().resume()
        } else {
            val result = if (action == "pay") "success&orderId=${order.id}" else "cancel"
            host.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("bristolapp://pay/payment-result?result=$result")))
        }
        pumpUntil(15_000) { payScreens.isEmpty() }
        return "page ${page.data}: order ${order.id} ${order.status}" + if (payScreens.isEmpty()) "" else ", the app did not finish"
    }

    /** Hands the results of the pay screens that finished to MainActivity. */
    private fun answerFinishedScreens() {
        for (screen in payScreens.filter { it.second.get().isFinishing }) {
            payScreens -= screen
            val finished = shadowOf(screen.second.get())
            shadowOf(activity).receiveResult(screen.first, finished.resultCode, finished.resultIntent)
        }
    }

    /** Hands each login opened in the ID provider's app to its stand-in, whose redirect reaches the activity once the user confirms. */
    private fun answerOpenedLogins() {
        answerFinishedScreens()
        while (true) {
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
            val screen = opened.component?.className
            if (screen != null && screen.startsWith("com.yandex.pay.withredirect.")) {
                // The pay SDK's screen is started for MainActivity's result.
                @Suppress("UNCHECKED_CAST")
                payScreens += opened to Robolectric.buildActivity(Class.forName(screen) as Class<Activity>, opened).setup()
                continue
            }
            if (opened.action == Intent.ACTION_VIEW && opened.data?.getQueryParameter("link") != null) { pages += opened; continue }
            if (opened.component?.className == AUTH_SCREEN && authScreenChoice != null) {
                signIn = authScreenChoice
                authScreenChoice = null
                @Suppress("UNCHECKED_CAST")
                authScreen = Robolectric.buildActivity(Class.forName(AUTH_SCREEN) as Class<Activity>, opened).setup().get()
                continue
            }
            // The account sign-in app the screen opens: the user picks the account, or leaves.
            if (opened.action == YandexAuthSdkContract.ACTION_LOGIN && signIn != null) {
                val token = if (signIn!!["cancel"] == true) null else signIn!!["token"] as String
                val answer = Intent().putExtra(YandexAuthSdkContract.EXTRA_TOKEN, token)
                shadowOf(authScreen).receiveResult(opened, if (token != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, answer)
                continue
            }
            if (!IdProviderApp.opens(opened)) { unanswered += opened; continue }
            val redirect = IdProviderApp.answer(opened) ?: continue
            Handler(Looper.getMainLooper()).postDelayed({ controller.newIntent(redirect) }, IdProviderApp.CONFIRM_MS)
        }
    }

    /** Answers a biometric prompt on screen as the user said: confirming unlocks the keystore's keys. */
    private fun answerBiometricPrompt() {
        val confirms = biometricConfirms ?: return
        if (ShadowBiometricPrompt.getCurrentPrompt() == null) return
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
        if (online) Shadow.extract<ShadowNetworkCapabilities>(capabilities).apply {
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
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
            out?.println("<- " + run(channel, method, refer(args, values, eventFields), item.optLong("timeoutMs", 15_000)))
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
                System.setProperty("sid.log.url", it.logUrl())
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
         * "$event.key" for the field key of the last event that had it, and {"bytesOf": FILE} for the
         * file's content as bytes, as Dart sends a Uint8List.
         */
        fun refer(value: Any?, values: List<Any?>, events: Map<String, Any?> = emptyMap()): Any? = when (value) {
            is Map<*, *> -> if (value.containsKey("bytesOf")) File(value["bytesOf"] as String).readBytes() else value.mapValues { refer(it.value, values, events) }.toMutableMap()
            is List<*> -> value.map { refer(it, values, events) }.toMutableList()
            is String -> Regex("\\\$event\\.(\\w+)").matchEntire(value)?.let { events[it.groupValues[1]] }
                ?: Regex("\\$(\\d+)\\.(\\w+)").matchEntire(value)?.let { (values[it.groupValues[1].toInt()] as Map<*, *>)[it.groupValues[2]] } ?: value
            else -> value
        }

        fun render(value: Any?): String =
            JSONArray().put(JSONObject.wrap(value) ?: JSONObject.NULL).toString().removeSurrounding("[", "]")
    }
}
