/*
 * Exercises three action handlers directly under Robolectric, with no screen: brightness, delayed
 * actions and the web route. Each test builds its handler from service holders that are filled
 * with a real FragmentActivity, a main-looper coroutine scope or the application. It then calls
 * handle with one shared ActionContext, whose dispatcher records every ActionTarget it receives in
 * dispatched. In the delayed-action test, timing is driven by advancing the main looper's clock by
 * hand with idleFor, not by real time.
 */
package app.torvoza

import action.ShowNativeScreenAction
import action.WebActionHandler
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.action.ActionContext
import app.action.OpenBrowserActionHandler
import app.service.FourthService
import app.service.SeventhService
import app.service.ThirdService
import bdui.delayed.CancellableDelayedActionSerializer
import bdui.delayed.DelayedActionHandler
import brightness.BrightnessActionHandler
import brightness.BrightnessController
import brightness.BrightnessStateHolder
import brightness.SetBrightnessAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import android.os.Handler
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActionHandlersTest {
    /** The flex action a delayed action goes on to. */
    @Serializable
    data class Target(val id: String) : flex.core.model.Action()

    /**
     * Filled by the context's dispatcher. The delayed-action test reads it to see which action, if
     * any, was sent on.
     */
    private val dispatched = mutableListOf<ActionTarget>()
    private val context = ActionContext(object : ActionDispatcher2 {
        override fun dispatch(target: ActionTarget) { dispatched += target }
    })
    /**
     * setup() takes the activity through create, start and resume, so its window and attributes
     * exist before the brightness test reads them.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val activityProvider = FourthService().apply { set(activity) }
    /** The holders keep their objects weakly: the test keeps the scope, so a collection cannot drop it. */
    private val scope by lazy { CoroutineScope(Handler(Looper.getMainLooper()).asCoroutineDispatcher()) }

    @Test
    fun brightnessIsClampedThenRestored() {
        val handler = BrightnessActionHandler(BrightnessController(activityProvider, BrightnessStateHolder()))
        val original = activity.window.attributes.screenBrightness
        // 1.5 is above the window's range, so the expected value of 1 shows that the handler
        // clamps the level rather than passing it through.
        handler.handle(SetBrightnessAction(1.5f), context)
        assertEquals(1f, activity.window.attributes.screenBrightness)
        handler.handle(SetBrightnessAction(0.3f), context)
        // A null level restores the brightness read before the first change, not the 0.3 set just
        // before it.
        handler.handle(SetBrightnessAction(null), context)
        assertEquals(original, activity.window.attributes.screenBrightness)
    }

    @Test
    fun delayedActionWithTheSameLabelReplacesThePendingOne() {
        @Suppress("UNCHECKED_CAST")
        val json = Json { serializersModule = SerializersModule { contextual(flex.core.model.Action::class, Target.serializer() as KSerializer<flex.core.model.Action>) } }
        fun action(id: String, delay: Long) = json.decodeFromString(CancellableDelayedActionSerializer,
            """{"params": {"delay": $delay, "label": "poll", "action": {"id": "$id"}}}""")
        val handler = DelayedActionHandler(activityProvider, SeventhService().apply { set(scope) })
        // Both actions use the label poll: the second, due at 300 ms, replaces the first, due at
        // 100 ms. At 200 ms the first would already have fired had it survived, so the empty list
        // shows it was cancelled. At 400 ms only second has run.
        handler.handle(action("first", 100), context)
        handler.handle(action("second", 300), context)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(emptyList<ActionTarget>(), dispatched)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf(Target("second")), dispatched.map { it.action })
    }

    @Test
    fun webRouteOpensItsUrlInTheBrowser() {
        val app = RuntimeEnvironment.getApplication()
        val handler = WebActionHandler(OpenBrowserActionHandler(ThirdService().apply { set(app) }))
        handler.handle(ShowNativeScreenAction(mapOf("url" to "https://example.test/offer"), "settings"), context)
        // The settings route is not the web one, so no activity is started for it.
        assertNull(shadowOf(app).nextStartedActivity)
        handler.handle(ShowNativeScreenAction(mapOf("url" to "https://example.test/offer"), "web"), context)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.test/offer", intent.action to intent.dataString)
    }
}
