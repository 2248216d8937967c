/*
 * Holds one reported error: type, message, locator, optional cause, payload and context maps, and
 * its suppressed fails. Equality, hashing and text form are written out over all seven fields.
 */
package flex.health

@Suppress("LongParameterList")
class GeneralError(
  val type: String,
  val message: String,
  val locator: String,
  val cause: Throwable?,
  val payload: Map<String, String>,
  val context: Map<String, String>,
  val fails: List<SuppressedFail>,
) {
  /**
   * Equal only for the same class with every field equal; Throwable does not override equals, so
   * causes usually match only when they are the same object.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as GeneralError

    if (type != other.type) return false
    if (message != other.message) return false
    if (locator != other.locator) return false
    if (cause != other.cause) return false
    if (payload != other.payload) return false
    if (context != other.context) return false
    if (fails != other.fails) return false

    return true
  }

  /**
   * Hashes the same fields as equals, in order, with factor 31; a null cause adds 0.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + message.hashCode()
    result = 31 * result + locator.hashCode()
    result = 31 * result + (cause?.hashCode() ?: 0)
    result = 31 * result + payload.hashCode()
    result = 31 * result + context.hashCode()
    result = 31 * result + fails.hashCode()
    return result
  }

  override fun toString(): String {
    return "GeneralError(" +
      "type='$type', " +
      "message='$message', " +
      "locator='$locator', " +
      "cause=$cause, " +
      "payload=$payload, " +
      "context=$context, " +
      "fails=$fails" +
      ")"
  }
}
