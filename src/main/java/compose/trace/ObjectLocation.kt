package compose.trace

/**
 * Holder for a location of the object in the slot table.
 */
data class ObjectLocation(
  val group: Int,
  val dataOffset: Int?,
)
