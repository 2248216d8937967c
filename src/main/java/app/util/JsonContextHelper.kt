package app.util

import app.evsanix.scope.LogIdHolder
import app.evsanix.scope.ScopedInstanceRegistry
import java.util.WeakHashMap
import kotlinx.serialization.json.Json

/** The instances a Json's parsers share (the scope of that Json), kept while the Json lives. */
object JsonContextHelper {
    private val scopes = WeakHashMap<Json, ScopedInstanceRegistry>()

    fun scopeOf(json: Json): ScopedInstanceRegistry = synchronized(scopes) { scopes.getOrPut(json) { ScopedInstanceRegistry() } }

    /** The scope's log id, empty without one. */
    fun describe(scope: ScopedInstanceRegistry): String = (scope.getInstance(LogIdHolder::class) as LogIdHolder?)?.logId.orEmpty()
}
