/*
 * Classifies characters by plain ASCII ranges: a symbol starts with a Latin letter or underscore
 * and may then also contain decimal digits.
 */
package jason.statham.utils

object CharUtils {

  fun isSymbolStartChar(character: Char): Boolean {
    return isLatinLetter(character) || character == '_'
  }

  fun isSymbolContinueChar(character: Char): Boolean {
    return isLatinLetter(character) || isDecimalDigit(character) || character == '_'
  }

  fun isLatinLetter(character: Char): Boolean {
    return 'a' <= character && character <= 'z' ||
        'A' <= character && character <= 'Z'
  }

  fun isDecimalDigit(character: Char): Boolean {
    return '0' <= character && character <= '9'
  }

  /**
   * Meaningful only for '0'..'9', e.g. '7' gives 7.
   */
  fun toDigit(character: Char): Int {
    return character.toInt() - '0'.toInt()
  }

}
