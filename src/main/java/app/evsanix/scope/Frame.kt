package app.evsanix.scope

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/** One level of a ScopedInstanceRegistry: its instances by class. */
internal class Frame {
    val instances = ConcurrentHashMap<KClass<*>, Any>()
}
