/*
 * Holds optional source information and an optional group offset; frames are equal when both
 * fields are equal, and hashCode combines the fields with the 31 multiplier, a null field hashing
 * as 0.
 */
package compose.trace

import support.SourceInformation

class StackTraceFrame(
  val sourceInfo: SourceInformation?,
  val groupOffset: Int?
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is StackTraceFrame) return false

    if (sourceInfo != other.sourceInfo) return false
    if (groupOffset != other.groupOffset) return false

    return true
  }

  override fun hashCode(): Int {
    var result = sourceInfo.hashCode()
    result = 31 * result + groupOffset.hashCode()
    return result
  }

  override fun toString(): String {
    return "ComposeStackTraceFrame(sourceInfo=$sourceInfo, groupOffset=$groupOffset)"
  }
}
