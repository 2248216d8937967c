/*
 * Logical negation of a runtime value. Only a Boolean is inverted, and any other value throws
 * argumentError.
 */
package jason.statham.interpreter.operator.impl

import jason.statham.interpreter.error.argumentError
import jason.statham.utils.stringify

object LogicOperators {
  fun not(value: Any): Boolean = when {
    value is Boolean -> !value
    else             -> throw argumentError("Inversion of ${value.stringify()} is not defined")
  }
}
