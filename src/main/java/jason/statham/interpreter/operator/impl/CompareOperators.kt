/*
 * Implements the comparison operators over untyped runtime values. Equality and inequality work
 * for any pair. Ordering works only for two numbers (Long or Double, mixed freely) or two Strings,
 * and every other pair throws argumentError. The four ordering functions use the same type cases
 * in the same order.
 */
package jason.statham.interpreter.operator.impl

import jason.statham.interpreter.error.argumentError

object CompareOperators {
  /**
   * This relies on equals, so values of different boxed types are never equal: 1L and 1.0 give
   * false, while 2L and 2L give true. It never throws.
   */
  fun equal(left: Any, right: Any): Boolean = left.equals(right)

  fun less(left: Any, right: Any): Boolean = when {
    // Mixed Long and Double pairs are compared numerically, so 2L < 2.5 is true. Strings are
    // compared by Kotlin String.compareTo, character code by character code, so "B" < "a" is true.
    left is Double && right is Double -> left < right
    left is Double && right is Long   -> left < right
    left is Long && right is Double   -> left < right
    left is Long && right is Long     -> left < right
    left is String && right is String -> left < right
    else                              -> throw argumentError("Comparison of $left and $right is not defined")
  }

  fun lessOrEqual(left: Any, right: Any): Boolean = when {
    left is Double && right is Double -> left <= right
    left is Double && right is Long   -> left <= right
    left is Long && right is Double   -> left <= right
    left is Long && right is Long     -> left <= right
    left is String && right is String -> left <= right
    else                              -> throw argumentError("Comparison of $left and $right is not defined")
  }

  fun more(left: Any, right: Any): Boolean = when {
    left is Double && right is Double -> left > right
    left is Double && right is Long   -> left > right
    left is Long && right is Double   -> left > right
    left is Long && right is Long     -> left > right
    left is String && right is String -> left > right
    else                              -> throw argumentError("Comparison of $left and $right is not defined")
  }

  fun moreOrEqual(left: Any, right: Any): Boolean = when {
    left is Double && right is Double -> left >= right
    left is Double && right is Long   -> left >= right
    left is Long && right is Double   -> left >= right
    left is Long && right is Long     -> left >= right
    left is String && right is String -> left >= right
    else                              -> throw argumentError("Comparison of $left and $right is not defined")
  }

  /**
   * This is the exact negation of equal, so a Long and a Double are always not-equal, even when
   * their numbers match.
   */
  fun notEqual(left: Any, right: Any): Boolean = !left.equals(right)
}
