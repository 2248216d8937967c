/*
 * Arithmetic on untyped runtime values. Long with Long stays Long, and any pairing with a Double
 * gives a Double. Strings can be concatenated with add and repeated by a Long with mul.
 * Unsupported type pairs throw argumentError. div and rem check for a zero divisor before
 * computing, so they throw rather than return Infinity or NaN.
 */
package jason.statham.interpreter.operator.impl

import jason.statham.interpreter.error.argumentError

object MathOperators {
  fun add(left: Any, right: Any): Any = when {
    left is Long && right is Long     -> left + right
    left is Long && right is Double   -> left + right
    left is Double && right is Double -> left + right
    left is Double && right is Long   -> left + right
    // Only String plus String concatenates; "a" with 1L falls through to argumentError.
    left is String && right is String -> left + right
    else                              -> throw argumentError("Addition is not defined for $left and $right")
  }
  fun sub(left: Any, right: Any): Any = when {
    left is Long && right is Long     -> left - right
    left is Long && right is Double   -> left - right
    left is Double && right is Double -> left - right
    left is Double && right is Long   -> left - right
    else                              -> throw argumentError("Subtraction is not defined for $left and $right")
  }
  fun mul(left: Any, right: Any): Any = when {
    left is Long && right is Long     -> left * right
    left is Long && right is Double   -> left * right
    left is Double && right is Double -> left * right
    left is Double && right is Long   -> left * right
    // Only a String on the left with a Long on the right is accepted, so "ab" * 3L gives "ababab"
    // and 0L gives an empty string.
    left is String && right is Long   -> {
      // require throws IllegalArgumentException, not argumentError, for a negative count.
      require(right >= 0L) { "String multiplier should be non-negative number but actual is $right" }
      left.repeat(right.toInt())
    }
    else                              -> throw argumentError("Multiplication is not defined for $left and $right")
  }
  fun div(left: Any, right: Any): Any = when {
    // Long division truncates toward zero: 7L / 2L gives 3, and -7L / 2L gives -3.
    left is Long && right is Long     -> when {
      right == 0L -> throw argumentError("Division by zero is forbidden")
      else        -> left / right
    }
    // Checking for a zero Double divisor keeps Long-by-Double division from yielding Infinity or
    // NaN.
    left is Long && right is Double   -> when {
      right == 0.0 -> throw argumentError("Division by zero is forbidden")
      else         -> left / right
    }
    left is Double && right is Double -> when {
      right == 0.0 -> throw argumentError("Division by zero is forbidden")
      else         -> left / right
    }
    left is Double && right is Long   -> when {
      right == 0L -> throw argumentError("Division by zero is forbidden")
      else        -> left / right
    }
    else                              -> throw argumentError("Division is not defined for $left and $right")
  }
  fun rem(left: Any, right: Any): Any = when {
    // The remainder takes the sign of the dividend: -7L % 3L gives -1, and 7L % -3L gives 1.
    left is Long && right is Long     -> when {
      right == 0L -> throw argumentError("Division by zero is forbidden")
      else        -> left % right
    }
    left is Long && right is Double   -> when {
      right == 0.0 -> throw argumentError("Division by zero is forbidden")
      else         -> left % right
    }
    // For Doubles, % is the truncated remainder, so 5.5 % 2.0 gives 1.5.
    left is Double && right is Double -> when {
      right == 0.0 -> throw argumentError("Division by zero is forbidden")
      else         -> left % right
    }
    left is Double && right is Long   -> when {
      right == 0L -> throw argumentError("Division by zero is forbidden")
      else        -> left % right
    }
    else                              -> throw argumentError("Remainder is not defined for $left and $right")
  }
}
