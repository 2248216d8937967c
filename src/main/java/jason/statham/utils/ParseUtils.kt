/*
 * Reads a number literal from a cursor, with the first character passed in separately. It returns
 * a Long, or a Double once a decimal point appears.
 */
package jason.statham.utils

import jason.statham.core.Cursor

object ParseUtils {

  fun parseNumber(cursor: Cursor, firstChar: Char): Number {
    // The magnitude is accumulated as a positive value and the sign is applied at the end.
    val isNegative = firstChar == '-'
    // A leading '-' contributes no digit, so "-" alone yields 0.
    var integerPart = if (isNegative) 0L else CharUtils.toDigit(firstChar).toLong()
    loop@ while (cursor.hasNext()) {
      val char = cursor.look()
      when {
        CharUtils.isDecimalDigit(char) -> {
          integerPart = integerPart * 10 + CharUtils.toDigit(char)
          cursor.move()
        }
        char == '.' -> {
          cursor.move()
          val fractionalPart = parseFractionalPart(cursor)
          // For example, "3.25" gives integer part 3 plus fraction 0.25, which is the Double 3.25,
          // and "1." gives 1.0.
          val number = integerPart + fractionalPart
          return if (isNegative) -number else number
        }
        else -> {
          break@loop
        }
      }
    }
    return if (isNegative) -integerPart else integerPart
  }

  private fun parseFractionalPart(cursor: Cursor): Double {
    var fractionalPart = 0.0
    var digitSize = 0.1
    loop@ while (cursor.hasNext()) {
      val char = cursor.look()
      if (CharUtils.isDecimalDigit(char)) {
        val digit = CharUtils.toDigit(char)

        // Each digit is weighted one place lower than the one before it: 0.1, then 0.01, and so
        // on.
        fractionalPart += digitSize * digit
        digitSize /= 10

        cursor.move()
      } else {
        break@loop
      }
    }
    return fractionalPart
  }

}
