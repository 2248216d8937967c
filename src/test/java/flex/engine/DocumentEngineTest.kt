/*
 * Tests the flex document engine end to end against the test pay server through DartSide: loading,
 * caching, actions, navigation, timing, portions, saved state and failures. A last test calls
 * DocumentReducer directly. The component is built with a tracker that collects portion failures
 * and a velocity monitor that collects content-update names. Each engine from engine() is attached
 * to its own FrameLayout, remembered in containers so shows() can describe it. Each test instance
 * uses a fresh session in quickPay, so the load number the page shows starts at 1 and no earlier
 * cache entry matches.
 */
package flex.engine

import android.os.Looper
import android.widget.FrameLayout
import java.time.Duration
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.FlexComponent
import flex.core.model.Action
import flex.core.model.Document
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery
import flex.debug.content.DebugContent
import flex.engine.command.DocumentCommand
import flex.engine.model.DocumentEpoch
import flex.engine.state.DocumentState
import flex.engine.state.event.DocumentContentChangedEvent
import flex.engine.state.event.DocumentLoadingEvent
import flex.engine.state.event.DocumentStateRestoredEvent
import flex.engine.state.reducer.DocumentReducer
import flex.engine.tracker.DocumentTracker
import flex.core.velocity.common.VelocityMonitoring
import flex.feature.document.fragment.DocumentFragment
import flex.feature.navigation.fragments.DocumentEngineDialogFragment
import flex.loader.DocumentFetchOrigin
import flex.loader.DocumentFetchResult
import flex.loader.PortionParams
import jason.statham.JasonActor
import jason.statham.JasonEffect
import jason.statham.JasonScenario
import kotlinx.serialization.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class DocumentEngineTest {
    private val dart = DartSide()
    /**
     * Filled from the tracker's portion-failure callback. The portion test waits for it to be
     * non-empty.
     */
    private val portionErrors = mutableListOf<Throwable>()
    private val flex = FlexComponent(dart.activity, object : DocumentTracker {
        override fun onPortionLoadingFailed(context: EngineContext, query: DocumentQuery, params: PortionParams, error: Throwable, tags: List<String>) {
            portionErrors += error
        }
    }, object : VelocityMonitoring {
        override fun logContentUpdate(duration: Long, name: String) { contentUpdates += name }
    })
    /**
     * A copy-on-write list, so the test's reads see a consistent snapshot whichever thread adds to
     * it.
     */
    private val contentUpdates = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val containers = mutableMapOf<DocumentEngine, FrameLayout>()
    /**
     * nanoTime in the session makes each test instance's query distinct, so a document cached by
     * another test is not found for it.
     */
    private val quickPay = DocumentQuery("quickpay", mapOf("session" to listOf("s-" + System.nanoTime()), "amount" to listOf("100")))

    private fun engine() = flex.createEngine().also { engine ->
        engine.attachToContainer(FrameLayout(dart.activity).also { containers[engine] = it })
    }

    /** The text the engine's screen shows. */
    private fun DocumentEngine.shows() = dart.describe(containers.getValue(this)).substringAfter("\"", "").removeSuffix("\"")

    /**
     * Polls the store state for up to 10 seconds, stepping the looper 10 ms and sleeping 10 ms on
     * each turn. It idles once more and returns the state even if done never held, so a timeout
     * surfaces as the caller's cast or assert failing.
     */
    private fun awaitState(engine: DocumentEngine, done: (DocumentState) -> Boolean): DocumentState {
        val until = System.currentTimeMillis() + 10_000
        // The looper's clock goes with real time, for the actions that wait.
        while (!done(engine.store.state) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return engine.store.state
    }

    private fun action(json: String): Action {
        val parser = flex.documentJsonProvider.jsonParserFactory().json
        // Actions are decoded polymorphically with the component's serializers module, the same
        // one documents use.
        return parser.decodeFromString(parser.serializersModule.serializer<Action>(), json)
    }

    private fun run(engine: DocumentEngine, json: String) {
        // Publishing the dispatch command and then idling the looper runs the synchronous part of
        // the action before the test reads the screen. Anything that waits on the network still
        // needs awaitState.
        engine.publish(DocumentCommand.DispatchAction(action(json)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loadsFromThePayServerKeepsItFreshAndReloads() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        val rendered = awaitState(engine) { it is DocumentState.Rendered } as DocumentState.Rendered
        // The first load comes from the network, and the page shows load 1 of this session.
        assertEquals(DocumentFetchOrigin.Network, rendered.lastDocument.origin)
        assertEquals("Pay 100 RUB\nsession ${quickPay.params["session"]!![0]}, load 1", engine.shows())

        // Another screen of the same query within max-age is given the cached document.
        val second = engine()
        second.publish(DocumentCommand.LoadDocument(quickPay))
        val cached = awaitState(second) { it is DocumentState.Rendered } as DocumentState.Rendered
        assertEquals(DocumentFetchOrigin.Cache, cached.lastDocument.origin)

        // A reload refreshes from the network, past the cache.
        run(engine, """{"type": "ReloadAction"}""")
        val reloaded = awaitState(engine) { it is DocumentState.Rendered && it.epoch > rendered.epoch.next() } as DocumentState.Rendered
        assertEquals(DocumentFetchOrigin.Network, reloaded.lastDocument.origin)
        // load 2 shows the server was asked again for this session, not served from the cache.
        assertTrue(engine.shows(), engine.shows().endsWith("load 2"))
    }

    @Test
    fun actionsUpdateTheScreenRunScenariosAndReportRemoteFailure() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        awaitState(engine) { it is DocumentState.Rendered }

        run(engine, """{"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "Choose a card"}}}""")
        assertEquals("Choose a card", engine.shows())

        // The scenario stores code under promo, tagged for the backend, and dispatches applied,
        // which the effects map to an update. ${'$'} keeps Kotlin from interpolating $code into
        // the string.
        run(engine, """{"type": "ScenarioAction", "scenario": {"name": "promo", "text": "store([\"promo\"], ${'$'}code, {\"send-to-backend\": \"all\"}); dispatch(\"applied\", 1)", "props": {"code": "SALE"}},
            "effects": {"applied": {"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "Promo applied"}}}}}""")
        assertEquals("Promo applied", engine.shows())
        val check = JasonScenario("check", "assert load([\"promo\"]) == \"SALE\", \"promo is \" + str(load([\"promo\"]))".toCharArray(), emptyMap())
        // The check scenario runs against the component's shared state store, so a passing assert
        // shows the action's store reached it. The first play only builds the failure message.
        assertTrue(JasonActor().play(check, flex.stateStore.state).toString(), JasonActor().play(check, flex.stateStore.state) is JasonEffect.Success)

        val fallback = """{"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "Payment failed"}}}"""
        // The declined card is refused by the pay server, so the fallback update runs instead.
        run(engine, """{"type": "RemoteAction", "query": {"path": "pay", "body": {"amount": "100", "card": "declined"}}, "fallback": $fallback}""")
        awaitState(engine) { engine.shows() == "Payment failed" }
        assertEquals("Payment failed", engine.shows())

        run(engine, """{"type": "RemoteAction", "query": {"path": "pay", "body": {"amount": "100", "card": "4111"}}, "fallback": $fallback}""")
        awaitState(engine) { engine.shows() == "Paid 100 RUB" }
        assertEquals("Paid 100 RUB", engine.shows())

        // The state the scenario tagged for the backend goes with the next request.
        run(engine, """{"type": "ReloadAction"}""")
        awaitState(engine) { engine.shows().startsWith("Pay") }
        // The promo value tagged send-to-backend by the scenario goes with the reload's request,
        // and the page reflects it back.
        assertTrue(engine.shows(), engine.shows().endsWith("load 2, state {\"promo\":\"SALE\"}"))
    }

    @Test
    fun aListRunsItsActionsInOrderAndAScriptChangesTheState() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        awaitState(engine) { it is DocumentState.Rendered }
        // promo = "SALE"; patch(["promo"], promo, {}); notify("applied", promo)
        val script = """{"type": "ScriptAction", "script": {"name": "promo", "code": {
            "instructions": ["const", 0, "store", 0, "const", 1, "load", 0, "const", 2, "patch", "const", 3, "load", 0, "notify"],
            "constants": ["SALE", ["promo"], {}, "applied"]}},
            "effects": {"applied": {"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "Promo applied"}}}}}"""
        // The list runs its update first and the script second, so the screen ends on the script's
        // effect. In the other order, Promo applied would be replaced by Choose a card.
        run(engine, """{"type": "ListAction", "actions": [
            {"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "Choose a card"}}}, $script]}""")
        assertEquals("Promo applied", engine.shows())
        val check = JasonScenario("check", "assert load([\"promo\"]) == \"SALE\", \"promo is \" + str(load([\"promo\"]))".toCharArray(), emptyMap())
        assertTrue(JasonActor().play(check, flex.stateStore.state).toString(), JasonActor().play(check, flex.stateStore.state) is JasonEffect.Success)

        // A script that fails keeps the state and runs no effect.
        run(engine, """{"type": "ScriptAction", "script": {"name": "bad", "code": {"instructions": ["fly"], "constants": []}},
            "effects": {"applied": {"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "Wrong"}}}}}""")
        assertEquals("Promo applied", engine.shows())
    }

    @Test
    fun aDeferredActionIsDecodedWhenItRunsAndOneThatDoesNotDecodeIsReported() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        awaitState(engine) { it is DocumentState.Rendered }
        run(engine, """{"type": "DeferredDecodingAction", "actionRaw": "{\"type\": \"UpdateDocumentAction\", \"document\": {\"content\": {\"type\": \"debug\", \"message\": \"Decoded late\"}}}"}""")
        awaitState(engine) { engine.shows() == "Decoded late" }
        assertEquals("Decoded late", engine.shows())

        // NoSuchAction cannot be decoded when the deferred action runs. The failure is logged
        // under the FlexComponent tag and the screen is left as it was.
        run(engine, """{"type": "DeferredDecodedAction", "action": {"type": "NoSuchAction"}}""")
        assertTrue(ShadowLog.getLogsForTag("FlexComponent").any { it.msg.startsWith("deferred_decoded_action_execution_failed") })
        assertEquals("Decoded late", engine.shows())
        // "Aa" and "BB" give the two raw actions one hash code; each still runs its own.
        for (word in listOf("Aa", "BB")) {
            run(engine, """{"type": "DeferredDecodingAction", "actionRaw": "{\"type\": \"UpdateDocumentAction\", \"document\": {\"content\": {\"type\": \"debug\", \"message\": \"Decoded $word\"}}}"}""")
            awaitState(engine) { engine.shows() == "Decoded $word" }
            assertEquals("Decoded $word", engine.shows())
        }
    }

    @Test
    fun aPrefetchedDocumentIsTakenByTheNextOpenThenComesFromTheCache() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        awaitState(engine) { it is DocumentState.Rendered }
        val next = DocumentQuery("quickpay", mapOf("session" to listOf("p-" + System.nanoTime()), "amount" to listOf("7")))
        run(engine, """{"type": "PrefetchDocumentAction", "query": {"path": "quickpay", "params": {"session": "${next.params["session"]!![0]}", "amount": "7"}}}""")
        // The real-time wait lets the prefetch's request finish before the next engine asks for
        // the same query.
        Thread.sleep(1500)
        // The next open takes the prefetch's result (not loaded again), the one after finds it cached.
        val second = engine()
        second.publish(DocumentCommand.LoadDocument(next))
        awaitState(second) { it is DocumentState.Rendered }
        // load 1 on the second engine shows it took the prefetched document rather than asking the
        // server a second time.
        assertTrue(second.shows(), second.shows().endsWith("load 1"))
        val third = engine()
        third.publish(DocumentCommand.LoadDocument(next))
        val rendered = awaitState(third) { it is DocumentState.Rendered } as DocumentState.Rendered
        assertEquals(DocumentFetchOrigin.Cache, rendered.lastDocument.origin)
        assertTrue(third.shows(), third.shows().endsWith("load 1"))
    }

    @Test
    fun aScreenMadeAgainTakesItsStateBackWithoutLoading() {
        val fragments = dart.activity.supportFragmentManager
        val screen = DocumentFragment.newInstance(quickPay)
        fragments.beginTransaction().add(android.R.id.content, screen).commitNow()
        awaitState(screen.engine) { it is DocumentState.Rendered }
        run(screen.engine, """{"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "Choose a card"}}}""")
        // The fragment's state is saved after the update, so the restored screen should show
        // Choose a card rather than the loaded page.
        val saved = fragments.saveFragmentInstanceState(screen)
        fragments.beginTransaction().remove(screen).commitNow()

        val again = DocumentFragment.newInstance(quickPay).apply { setInitialSavedState(saved) }
        fragments.beginTransaction().add(android.R.id.content, again).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Read right after idling, without awaitState: the restored state is expected to be there
        // at once, not after a load.
        val restored = again.engine.store.state as DocumentState.Rendered
        assertTrue(restored.isRestored)
        assertEquals("Choose a card", dart.describe(again.requireView()).substringAfter("\"", "").removeSuffix("\""))
        // Nothing was loaded again: a reload is the session's second load.
        run(again.engine, """{"type": "ReloadAction"}""")
        // isRestored turns false once the reload's document arrives, and that is what this waits
        // for.
        awaitState(again.engine) { it is DocumentState.Rendered && !it.isRestored }
        assertTrue(dart.describe(again.requireView()), dart.describe(again.requireView()).contains("load 2"))
    }

    @Test
    fun navigationOpensPagesAndPopupsAndAChildActsOnItsParent() {
        val fragments = dart.activity.supportFragmentManager
        fun DocumentFragment.shows() = dart.describe(requireView()).substringAfter("\"", "").removeSuffix("\"")
        fun update(message: String) = """{"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "$message"}}}"""
        val next = """{"path": "quickpay", "params": {"session": "n-${System.nanoTime()}", "amount": "5"}}"""
        val page = DocumentFragment.newInstance(quickPay)
        fragments.beginTransaction().add(android.R.id.content, page).commitNow()
        awaitState(page.engine) { it is DocumentState.Rendered }

        // ForwardAction puts a new DocumentFragment for next in the content container.
        // executePendingTransactions makes it findable by id straight away.
        run(page.engine, """{"type": "ForwardAction", "query": $next}""")
        fragments.executePendingTransactions()
        val second = fragments.findFragmentById(android.R.id.content) as DocumentFragment
        assertTrue(second !== page)
        awaitState(second.engine) { it is DocumentState.Rendered }
        assertTrue(second.shows(), second.shows().startsWith("Pay 5 RUB"))
        // The page opened acts on the one that opened it, then goes back to it.
        run(second.engine, """{"type": "PerformOnParentAction", "action": ${update("Chosen on the next page")}}""")
        run(second.engine, """{"type": "BackwardAction"}""")
        fragments.executePendingTransactions()
        assertSame(page, fragments.findFragmentById(android.R.id.content))
        assertEquals("Chosen on the next page", page.shows())

        run(page.engine, """{"type": "ShowPopupAction", "query": $next, "defaultHeight": 0.5}""")
        fragments.executePendingTransactions()
        // The popup is a dialog fragment found by the flex_popup tag, and its screen is the
        // DocumentFragment inside it.
        val popup = fragments.findFragmentByTag("flex_popup") as DocumentEngineDialogFragment
        val sheet = popup.screen!!
        awaitState(sheet.engine) { it is DocumentState.Rendered }
        // Dismissing removes the popup and runs completionAction on the page that opened it, which
        // then shows Popup closed.
        run(sheet.engine, """{"type": "DismissAction", "completionAction": ${update("Popup closed")}}""")
        assertTrue(fragments.findFragmentByTag("flex_popup") == null)
        assertEquals("Popup closed", page.shows())

        // An overlay is drawn over the window until hidden by its tag.
        run(page.engine, """{"type": "ShowOverlayAction", "tag": "promo", "document": {"content": {"type": "debug", "message": "Overlay shown"}}}""")
        assertTrue(dart.describe(dart.activity.window.decorView).contains("Overlay shown"))
        run(page.engine, """{"type": "HideOverlayAction", "tag": "promo"}""")
        assertTrue(!dart.describe(dart.activity.window.decorView).contains("Overlay shown"))
    }

    @Test
    fun timedActionsWaitAndDebounceToTheLast() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        awaitState(engine) { it is DocumentState.Rendered }
        fun update(message: String) = """{"type": "UpdateDocumentAction", "document": {"content": {"type": "debug", "message": "$message"}}}"""
        run(engine, """{"type": "DelayedAction", "millis": 200, "action": ${update("Later")}}""")
        // The delayed update has not run when run() returns, as the Pay text shows. awaitState's
        // real sleeps and looper steps then let its 200 ms pass.
        assertTrue(engine.shows(), engine.shows().startsWith("Pay"))
        awaitState(engine) { engine.shows() == "Later" }
        assertEquals("Later", engine.shows())

        run(engine, """{"type": "DebounceAction", "debounceId": "card", "debounceMillis": 200, "action": ${update("Visa")}}""")
        run(engine, """{"type": "DebounceAction", "debounceId": "card", "debounceMillis": 200, "action": ${update("Mir")}}""")
        // Only the last of the burst runs, its wait counted from the last call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        // At 150 ms neither debounced update has run, so the earlier Later still shows.
        assertEquals("Later", engine.shows())
        // This reaches 250 ms after Mir was sent, past its 200 ms wait. Visa was replaced by Mir
        // within the burst, so only Mir ever shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("Mir", engine.shows())
    }

    @Test
    fun aPortionLoadsIntoTheScreenAndOneThatFailsIsReported() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        val rendered = awaitState(engine) { it is DocumentState.Rendered } as DocumentState.Rendered
        // Each portion is named by its portion parameter, and an empty PatchParams object is
        // enough for these commands.
        fun portion(name: String) = DocumentCommand.LoadPortion(object : PatchParams {}, PortionParams(mapOf("portion" to listOf(name))))

        // The document's data (its session) goes back with the portion's request.
        engine.publish(portion("cards"))
        // The portion's result re-renders the document with a later epoch than the first render.
        awaitState(engine) { it is DocumentState.Rendered && it.epoch > rendered.epoch }
        assertEquals("Cards of session ${quickPay.params["session"]!![0]}\nVisa 4111, Mir 2200", engine.shows())

        engine.publish(portion("history"))
        awaitState(engine) { portionErrors.isNotEmpty() }
        // The history portion is missing on the server. Its 404 reaches the tracker, and single()
        // shows it was reported exactly once.
        assertTrue(portionErrors.toString(), portionErrors.single().message!!.startsWith("HTTP 404"))
        // After the failure, the cards line from the earlier portion is still shown.
        assertEquals("Visa 4111, Mir 2200", engine.shows().substringAfter("\n"))
    }

    @Test
    fun documentsAreKeptOnDiskTooAndAnInvalidatedOneLoadsAgain() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        awaitState(engine) { it is DocumentState.Rendered }
        // Another component (its memory empty) finds the document on disk.
        val other = FlexComponent(dart.activity).createEngine()
        other.publish(DocumentCommand.LoadDocument(quickPay))
        assertEquals(DocumentFetchOrigin.Cache, (awaitState(other) { it is DocumentState.Rendered } as DocumentState.Rendered).lastDocument.origin)

        // The query items repeat quickPay's session and amount, so the invalidation hits the entry
        // both earlier loads used.
        run(engine, """{"type": "InvalidateCacheAction", "path": "quickpay", "queryItems": {"session": ["${quickPay.params["session"]!![0]}"], "amount": ["100"]}}""")
        // The sleep gives the invalidation time to reach the cache before the next load.
        Thread.sleep(300)
        val again = engine()
        again.publish(DocumentCommand.LoadDocument(quickPay))
        assertEquals(DocumentFetchOrigin.Network, (awaitState(again) { it is DocumentState.Rendered } as DocumentState.Rendered).lastDocument.origin)
        // load 2 shows the server was asked again after the invalidation.
        assertTrue(again.shows(), again.shows().endsWith("load 2"))
    }

    @Test
    fun aTrackedContentUpdateIsMeasuredWhenTheDocumentAnswersItsTrackingId() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        val rendered = awaitState(engine) { it is DocumentState.Rendered } as DocumentState.Rendered
        // A load that does not carry the id measures nothing; the reload after the action carries it.
        run(engine, """{"type": "TrackContentUpdateAction", "scenario": "refresh", "page": "quickpay"}""")
        // The action alone records nothing. contentUpdates stays empty until a document that
        // answers with the tracking id is rendered.
        assertTrue(contentUpdates.isEmpty())
        run(engine, """{"type": "ReloadAction"}""")
        awaitState(engine) { it is DocumentState.Rendered && it.epoch > rendered.epoch.next() && contentUpdates.isNotEmpty() }
        // The recorded name joins InteractionToContentUpdate with the page and the scenario given
        // in the action.
        assertEquals(listOf("InteractionToContentUpdate.quickpay.refresh"), contentUpdates)
    }

    @Test
    fun aDocumentThatDoesNotParseOrDoesNotComeFailsTheScreen() {
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(DocumentQuery("broken")))
        val broken = awaitState(engine) { it is DocumentState.Failed } as DocumentState.Failed
        // The broken path's document fails to parse, which the failed state reports as
        // FlexParserException. The 404 on nowhere below is reported as an IOException whose
        // message starts with HTTP 404.
        assertEquals("FlexParserException", broken.error.errorType)

        engine.publish(DocumentCommand.LoadDocument(DocumentQuery("nowhere")))
        val missing = awaitState(engine) { it is DocumentState.Failed && it.query.path == "nowhere" } as DocumentState.Failed
        assertEquals("IOException", missing.error.errorType)
        assertTrue(missing.error.message, missing.error.message!!.startsWith("HTTP 404"))
    }

    @Test
    fun aFailedScreenLoadsAgainWhenTheNetworkComesBack() {
        // The connection manager is one per process: made anew for this test's device (Robolectric resets its network).
        Class.forName("flex.network.connection.manager.NetworkConnectionManagerFactory").getDeclaredField("networkConnectionManager")
            .apply { isAccessible = true }.set(null, null)
        val engine = engine()
        engine.publish(DocumentCommand.LoadDocument(DocumentQuery("nowhere")))
        awaitState(engine) { it is DocumentState.Failed }
        // What the first network report started has settled.
        val settled = System.currentTimeMillis() + 1000
        // failed is taken once a second has passed after the first failure, so any later epoch
        // comes from the network change below.
        val failed = awaitState(engine) { System.currentTimeMillis() > settled } as DocumentState.Failed
        dart.user("network", mapOf("online" to false))
        dart.user("network", mapOf("online" to true))
        // Going offline and then online should start a new load, whose failure carries a later
        // epoch than failed.
        val again = awaitState(engine) { it is DocumentState.Failed && it.epoch!! > failed.epoch!! }
        assertTrue(again.toString(), again is DocumentState.Failed && again.epoch!! > failed.epoch!!)
    }

    @Test
    fun aLoadOvertakenByAnotherIsDropped() {
        val engine = engine()
        // The load of nowhere is overtaken by quickPay's, so its late 404 must not replace the
        // rendered state.
        engine.publish(DocumentCommand.LoadDocument(DocumentQuery("nowhere")))
        engine.publish(DocumentCommand.LoadDocument(quickPay))
        val state = awaitState(engine) { it is DocumentState.Rendered || it is DocumentState.Failed }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        // awaitState with a condition that is never true polls for the full 10 seconds, giving any
        // late result of the first load time to arrive. assertSame then shows the state object did
        // not change at all.
        assertTrue(engine.store.state.toString(), awaitState(engine) { false } is DocumentState.Rendered)
        assertSame(state, engine.store.state)
    }

    @Test
    fun reducerMovesByEpoch() {
        val reducer = DocumentReducer()
        val query = DocumentQuery("quickpay")
        val result = DocumentFetchResult(Document(DebugContent("a", null)))
        // A first load starts at the initial epoch.
        val loading = reducer.reduce(DocumentState.Idle(), DocumentLoadingEvent.Started(query)) as DocumentState.Loading
        assertEquals(DocumentEpoch.initial, loading.epoch)
        // A finish with nothing loading is dropped; content changes only a rendered document.
        assertEquals(DocumentState.Idle(), reducer.reduce(DocumentState.Idle(), DocumentLoadingEvent.Finished(query, result)))
        assertSame(loading, reducer.reduce(loading, DocumentContentChangedEvent(DebugContent("b", null))))
        val rendered = reducer.reduce(loading, DocumentLoadingEvent.Finished(query, result)) as DocumentState.Rendered
        // Finishing keeps the load's epoch. A new start from Rendered moves it on by one, to
        // next().
        assertEquals(loading.epoch, rendered.epoch)
        val refreshing = reducer.reduce(rendered, DocumentLoadingEvent.Started(query)) as DocumentState.Refreshing
        assertEquals(rendered.epoch.next(), refreshing.epoch)
        // A restored state older than the current one is dropped.
        assertSame(refreshing, reducer.reduce(refreshing, DocumentStateRestoredEvent(rendered)))
        val failed = reducer.reduce(refreshing, DocumentLoadingEvent.Failed(query, IllegalStateException("x"))) as DocumentState.Failed
        // After a failure with a document kept, a start for the same path refreshes it.
        assertTrue(reducer.reduce(failed, DocumentLoadingEvent.Started(query)) is DocumentState.Refreshing)
        // A start for a different path does not refresh the kept document; it loads from scratch.
        assertTrue(reducer.reduce(failed, DocumentLoadingEvent.Started(DocumentQuery("other"))) is DocumentState.Loading)
    }
}
