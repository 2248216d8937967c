/*
 * Maps the characters in a CharBuffer to a numeric keyword code, or to 0 when they spell no
 * keyword. It branches on buffer length first, then on the first character where several keywords
 * share that length, and then checks the remaining characters one by one, returning 0 at the first
 * mismatch. The codes are: if 1, else 2, while 3, continue 4, break 5, throw 6, assert 7, return
 * 8, true 9, false 10, breakpoint 11.
 */
package jason.statham.interpreter.keyword

import jason.statham.core.CharBuffer

object KeywordSelector {
  /**
   * Only indices below buffer.size are read. Because length is checked first, prefixes never
   * clash: "break" (size 5) gives 5 and "breakpoint" (size 10) gives 11. Any length other than 2,
   * 4, 5, 6, 8 or 10 gives 0 without reading a character.
   */
  inline fun select(buffer: CharBuffer): Int = when (buffer.size) {
    2 -> when { // if
      buffer.opt(0) != 'i' -> 0
      buffer.opt(1) != 'f' -> 0
      else -> 1
    }
    4 -> when { // else, true
      buffer.opt(0) == 'e' -> when {
        buffer.opt(1) != 'l' -> 0
        buffer.opt(2) != 's' -> 0
        buffer.opt(3) != 'e' -> 0
        else -> 2
      }
      buffer.opt(0) == 't' -> when {
        buffer.opt(1) != 'r' -> 0
        buffer.opt(2) != 'u' -> 0
        buffer.opt(3) != 'e' -> 0
        else -> 9
      }
      else -> 0
    }
    5 -> when { // while, break, throw, false
      buffer.opt(0) == 'w' -> when {
        buffer.opt(1) != 'h' -> 0
        buffer.opt(2) != 'i' -> 0
        buffer.opt(3) != 'l' -> 0
        buffer.opt(4) != 'e' -> 0
        else -> 3
      }
      // For "brake", opt(2) is 'a', not 'e', so the result is 0.
      buffer.opt(0) == 'b' -> when {
        buffer.opt(1) != 'r' -> 0
        buffer.opt(2) != 'e' -> 0
        buffer.opt(3) != 'a' -> 0
        buffer.opt(4) != 'k' -> 0
        else -> 5
      }
      buffer.opt(0) == 't' -> when {
        buffer.opt(1) != 'h' -> 0
        buffer.opt(2) != 'r' -> 0
        buffer.opt(3) != 'o' -> 0
        buffer.opt(4) != 'w' -> 0
        else -> 6
      }
      buffer.opt(0) == 'f' -> when {
        buffer.opt(1) != 'a' -> 0
        buffer.opt(2) != 'l' -> 0
        buffer.opt(3) != 's' -> 0
        buffer.opt(4) != 'e' -> 0
        else -> 10
      }
      else -> 0
    }
    6 -> when { // assert, return
      buffer.opt(0) == 'a' -> when {
        buffer.opt(1) != 's' -> 0
        buffer.opt(2) != 's' -> 0
        buffer.opt(3) != 'e' -> 0
        buffer.opt(4) != 'r' -> 0
        buffer.opt(5) != 't' -> 0
        else -> 7
      }
      buffer.opt(0) == 'r' -> when {
        buffer.opt(1) != 'e' -> 0
        buffer.opt(2) != 't' -> 0
        buffer.opt(3) != 'u' -> 0
        buffer.opt(4) != 'r' -> 0
        buffer.opt(5) != 'n' -> 0
        else -> 8
      }
      else -> 0
    }
    8 -> when { // continue
      buffer.opt(0) != 'c' -> 0
      buffer.opt(1) != 'o' -> 0
      buffer.opt(2) != 'n' -> 0
      buffer.opt(3) != 't' -> 0
      buffer.opt(4) != 'i' -> 0
      buffer.opt(5) != 'n' -> 0
      buffer.opt(6) != 'u' -> 0
      buffer.opt(7) != 'e' -> 0
      else                 -> 4
    }
    10 -> when { // breakpoint
      buffer.opt(0) != 'b' -> 0
      buffer.opt(1) != 'r' -> 0
      buffer.opt(2) != 'e' -> 0
      buffer.opt(3) != 'a' -> 0
      buffer.opt(4) != 'k' -> 0
      buffer.opt(5) != 'p' -> 0
      buffer.opt(6) != 'o' -> 0
      buffer.opt(7) != 'i' -> 0
      buffer.opt(8) != 'n' -> 0
      buffer.opt(9) != 't' -> 0
      else                 -> 11
    }
    else -> 0
  }
}
