/*
 * Holds process-wide plugin state. modules maps ids to plugin modules in insertion order. scope
 * runs main-thread work under a SupervisorJob, so one failed child does not cancel the others.
 * activity and started are volatile fields that the plugin's activity callbacks read and write.
 * buildFlows turns flow parameter maps into configs by looking up each module by its moduleId.
 */
package payplugin

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.plugin.PluginConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object ModuleRegistry {
    @JvmField public val modules: LinkedHashMap<String, YPayPluginModule> = LinkedHashMap()

    @JvmField public val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    @Volatile @JvmField
    public var activity: FragmentActivity? = null
    @Volatile @JvmField
    public var started: Boolean = false

    /**
     * An entry is dropped if it has no String moduleId, has no registered module, or its
     * createConfig throws, so the result can be shorter than params. A payload that is not a map
     * becomes an empty map.
     */
    @JvmStatic public fun buildFlows(
        context: Context,
        params: List<Map<String, Any?>>,
    ): ArrayList<PluginConfig> = params.mapNotNullTo(ArrayList()) { flowParams ->
        val moduleId = flowParams["moduleId"] as? String ?: return@mapNotNullTo null
        val payload = flowParams["payload"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
        val module = modules[moduleId]
        if (module == null) {
            Log.w("TelnoTiaModuleRegistry", "buildFlows: no module registered for id='$moduleId'; flow dropped")
            return@mapNotNullTo null
        }
        runCatching { module.createConfig(context, payload) }.onFailure {
            Log.w("TelnoTiaModuleRegistry", "buildFlows: createFlow failed for id='$moduleId'", it)
        }.getOrNull()
    }

    @JvmStatic public fun detachModules() {
        // A snapshot list is iterated, so callbacks that change modules do not disturb the loop.
        modules.values.toList().forEach {
            it.attachActivity(null)
        }
    }

    @JvmStatic public fun destroy() {
        modules.values.toList().forEach {
            it.onStart()
        }
        // While started is false, onAttachedToActivity only records the activity.
        started = false
    }
}
