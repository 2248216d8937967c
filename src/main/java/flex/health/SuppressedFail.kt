/*
 * Describes one suppressed failure, as carried in a GeneralError's fails list, with value-based
 * equality over its five fields.
 */
package flex.health

class SuppressedFail(
  val type: String,
  val message: String,
  val locator: String,
  val payload: Map<String, String>,
  val cause: Throwable?,
) {
  /**
   * GeneralError equality relies on this method, because it compares fails lists element by
   * element.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SuppressedFail

    if (type != other.type) return false
    if (message != other.message) return false
    if (locator != other.locator) return false
    if (payload != other.payload) return false
    if (cause != other.cause) return false

    return true
  }

  /**
   * Combines the same five fields as equals using factor 31; a null cause adds 0, so equal objects
   * always hash alike.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + message.hashCode()
    result = 31 * result + locator.hashCode()
    result = 31 * result + payload.hashCode()
    result = 31 * result + (cause?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SuppressedFail(type='$type', message='$message', locator='$locator', " +
      "payload=$payload, cause=$cause)"
  }
}
