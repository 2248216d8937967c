/*
 * Reads one scenario line from standard input and plays it 100 times with a JasonActor on a fresh
 * empty state, printing each result and a timing report for each trace. A Failure effect rethrows
 * its error, which ends the loop.
 */
package jason.statham.tools

import jason.statham.JasonActor
import jason.statham.JasonEffect
import jason.statham.JasonProfiler
import jason.statham.JasonScenario
import jason.statham.JasonTrace
import jason.statham.model.emptyJasonState

fun main(): Unit {
  println("Enter scenario:")
  // readLine returns null at the end of input, so !! throws there.
  val scene = readLine()!!.toCharArray()

  val actor = JasonActor(
    ::printMessage,
    null,
    profiler = JasonProfiler(::printTrace)
  )
  val scenario = JasonScenario("test scenario", scene, emptyMap())

  repeat(100) {
    when (val r = actor.play(scenario, emptyJasonState())) {
      is JasonEffect.Failure -> throw r.error
      else -> println(r)
    }
  }
}

private fun printMessage(message: Any?) {
  println(message)
}

private fun printTrace(trace: JasonTrace) {
  buildString {
    append("\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\n")
    // The difference is divided by 1,000,000 and labelled ms, so a difference of 2,500,000 prints
    // 2.500 ms.
    append("%.3f ms    ".format((trace.end - trace.start) / 1000000.0f))
    append(trace.name)
    appendLine()
    for (span in trace.spans) {
      append("  ")
      append("%.3f ms    ".format((span.end - span.start) / 1000000.0f))
      append(span.name)
      appendLine()
    }
    append("\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\u2013\n")
  }.also(::println)
}
