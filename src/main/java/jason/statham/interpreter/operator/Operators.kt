/*
 * Integer codes that identify operators, with 0 reserved for undefined. The ternary, fallback and
 * logical codes come first, then the comparisons, the arithmetic operators, and unary not at 16.
 */
package jason.statham.interpreter.operator

object Operators {
  const val undefined: Int = 0
  const val ternary: Int = 1
  const val fallback: Int = 2
  const val or: Int = 3
  const val and: Int = 4
  const val equal: Int = 5
  const val notEqual: Int = 6
  const val less: Int = 7
  const val more: Int = 8
  const val lessOrEqual: Int = 9
  const val moreOrEqual: Int = 10
  const val plus: Int = 11
  const val minus: Int = 12
  const val multiply: Int = 13
  const val divide: Int = 14
  const val remainder: Int = 15
  const val not: Int = 16
}
