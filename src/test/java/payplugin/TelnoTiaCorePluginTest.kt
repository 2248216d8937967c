/*
 * Tests the core channel's initialize, updateConfiguration, clear and deeplink calls, and how
 * PluginHost drives the modules registered in ModuleRegistry. A fake Module records each step into
 * `log` and can throw at a chosen step. The tests check both the resulting SdkConfig and the exact
 * order of plugin calls. Both singletons are emptied after each test.
 */
package payplugin

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.config.Environment
import app.config.Language
import app.config.SdkConfig
import app.config.Theme
import app.plugin.PluginConfig
import app.plugin.PluginDependencies
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import plugins.host.PluginHost
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class TelnoTiaCorePluginTest {
    private val channel = "yandex_pay/core/methods"
    /**
     * Every module of a test appends here, and tests clear it between phases to compare the steps
     * of a single call.
     */
    private val log = mutableListOf<String>()

    /** A module whose plugin records what PluginHost and the registry do to it; "fail" names the step that throws. */
    private inner class Module(val name: String, val fail: String = "") : YPayPluginModule {
        // Logs true or false for whether an activity was passed.
        override fun attachActivity(activity: FragmentActivity?) {
            log += "$name attach " + (activity != null)
        }

        override fun createConfig(context: Context, map: Map<*, *>): PluginConfig {
            // Throws before any config exists, so a module that fails here never gets an init
            // call.
            if (fail == "create") error("bad payload")
            return object : PluginConfig {
                override fun initialize(config: SdkConfig, context: Context, holder: PluginDependencies) = step("init")
                override fun updateConfig(config: SdkConfig) = step("update ${config.language}")
                override fun clear() = step("clear")
                // Logs first, then throws if the step's first word equals `fail`; for example,
                // "update EN" throws when fail is "update".
                fun step(what: String) {
                    log += "$name $what"
                    if (fail == what.substringBefore(' ')) error("$name $what failed")
                }
            }
        }

        override fun onStart() {
            log += "$name onStart"
        }
    }

    @After
    fun reset() {
        // Empties the registered modules before destroying, so the next test starts with an empty
        // registry.
        ModuleRegistry.modules.clear()
        ModuleRegistry.destroy()
        PluginHost.destroy()
    }

    /**
     * updateConfiguration keeps every value it is not given, so only the theme changes to LIGHT.
     * clear sets the config to null. An unrecognized deeplink URL is answered as not handled, and
     * an unknown method gets "not implemented".
     */
    @Test
    fun initializeUpdateClearAndDeeplinks() {
        val dart = DartSide()
        val args = mapOf("environment" to "sandbox", "locale" to "ru", "theme" to "dark", "modules" to emptyList<Any>())
        assertEquals("success: null", dart.call(channel, "initialize", args))
        assertEquals(SdkConfig(Environment.SANDBOX, Language.RU, Theme.DARK), PluginHost.config)
        assertEquals("success: null", dart.call(channel, "updateConfiguration", mapOf("theme" to "light")))
        assertEquals(SdkConfig(Environment.SANDBOX, Language.RU, Theme.LIGHT), PluginHost.config)
        assertEquals("success: null", dart.call(channel, "clear"))
        assertNull(PluginHost.config)
        assertEquals("success: {\"handled\":false}", dart.call(channel, "deeplink.handleOpenURL", mapOf("url" to "x://y")))
        assertEquals("not implemented", dart.call(channel, "deeplink.other"))
    }

    /**
     * With no environment, locale or theme given, the config defaults to SANDBOX, SYSTEM and
     * SYSTEM. initialize calls init in list order, b then a, skipping "missing" and "bad", whose
     * createConfig threw, and then calls attach(true) on every registered module: a, b and bad.
     * The second initialize only repeats the attach calls, so the environment stays SANDBOX
     * despite "production". updateConfiguration runs update, then attach(false). clear calls clear
     * on a and b, then onStart on every registered module.
     */
    @Test
    fun secondInitializeIsSkippedAndUnknownModulesAreDropped() {
        val dart = DartSide()
        ModuleRegistry.modules["a"] = Module("a")
        ModuleRegistry.modules["b"] = Module("b")
        ModuleRegistry.modules["bad"] = Module("bad", fail = "create")
        val modules = listOf("b", "missing", "bad", "a").map { mapOf("moduleId" to it, "payload" to mapOf("merchantId" to "m")) }
        assertEquals("success: null", dart.call(channel, "initialize", mapOf("modules" to modules)))
        assertEquals(SdkConfig(Environment.SANDBOX, Language.SYSTEM, Theme.SYSTEM), PluginHost.config)
        assertEquals("success: null", dart.call(channel, "initialize", mapOf("environment" to "production", "modules" to modules)))
        assertEquals(Environment.SANDBOX, PluginHost.config?.environment)
        assertEquals(listOf("b init", "a init", "a attach true", "b attach true", "bad attach true") +
            listOf("a attach true", "b attach true", "bad attach true"), log)
        log.clear()
        dart.call(channel, "updateConfiguration", mapOf("locale" to "en"))
        assertEquals(listOf("b update EN", "a update EN", "a attach false", "b attach false", "bad attach false"), log)
        log.clear()
        assertEquals("success: null", dart.call(channel, "clear"))
        assertEquals(listOf("a clear", "b clear", "a onStart", "b onStart", "bad onStart"), log)
    }

    /**
     * A failing init replies INIT_FAILED with the thrown message and keeps no plugin. Because that
     * initialize did not take effect, the next initialize runs in full. A failing clear replies
     * CLEAR_FAILED, yet the config is still null afterwards.
     */
    @Test
    fun failuresReplyWithTheirCodes() {
        val dart = DartSide()
        ModuleRegistry.modules["a"] = Module("a", fail = "init")
        val modules = listOf(mapOf("moduleId" to "a"))
        assertEquals("error: \"INIT_FAILED\", \"a init failed\", null", dart.call(channel, "initialize", mapOf("modules" to modules)))
        assertNull(PluginHost.plugins.firstOrNull())
        ModuleRegistry.modules["a"] = Module("a", fail = "clear")
        assertEquals("success: null", dart.call(channel, "initialize", mapOf("modules" to modules)))
        assertEquals("error: \"CLEAR_FAILED\", \"a clear failed\", null", dart.call(channel, "clear"))
        assertNull(PluginHost.config)
    }
}
