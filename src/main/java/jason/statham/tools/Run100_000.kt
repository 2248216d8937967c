/*
 * Benchmarks the Interpreter by evaluating one fixed expression 100,000 times per round over five
 * rounds, reusing one Context, and prints each round's wall time.
 */
package jason.statham.tools

import jason.statham.interpreter.Context
import jason.statham.interpreter.Interpreter

fun main(): Unit {
  val interpreter = Interpreter()
  val context = Context()
  val chars = "print(1 + 2 + 3)".toCharArray()
  repeat(5) {
    val time = System.currentTimeMillis()
    repeat(100_000) {
      interpreter.evaluate(context, chars)
    }
    "Executed in ${System.currentTimeMillis() - time}ms"
      .also(::println)
  }
}
