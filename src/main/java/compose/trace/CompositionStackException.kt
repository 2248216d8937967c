/*
 * Defines an exception that reports a composition stack through its message instead of a JVM
 * trace: fillInStackTrace leaves the trace empty, and each read of message builds a header plus
 * one tab-indented "at" line per built entry.
 */
package compose.trace

import collections.CollectionUtils
import support.ListBuilding

/**
 * Exception whose message lists the composition stack.
 */
class CompositionStackException(
  val stack: List<Any?>,
) : RuntimeException() {

  override fun fillInStackTrace(): Throwable {
    stackTrace = emptyArray()
    return this
  }

  override val message: String
    get() =
      buildString {
        append("Composition stack when thrown:\n")
        val mixedComposeAndOriginTrace = ListBuilding.newBuilder()
        val frames = CollectionUtils.toIndexedList(stack)
        // Reading the message throws when the first element is not a StackTraceFrame or has null
        // source info; an empty stack skips this check.
        if (frames.size > 0) {
          // Every frame has to carry source information.
          (frames[0] as StackTraceFrame).sourceInfo!!
        }
        val links = CollectionUtils.toIndexedList(ListBuilding.build(mixedComposeAndOriginTrace))
        for (index in 0 until links.size) {
          append("\tat " + links[index] as String)
          append('\n')
        }
      }
}
