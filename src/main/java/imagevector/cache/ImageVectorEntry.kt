package imagevector.cache

import vector.EventSource

/** Image vector together with its configuration flags. */
internal data class ImageVectorEntry(
    val imageVector: EventSource,
    val configFlags: Int,
)
