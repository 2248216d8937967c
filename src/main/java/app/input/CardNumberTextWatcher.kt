package app.input

import android.text.Editable
import android.text.TextWatcher
import card.network.CardPatternSource
import card.viewmodel.CardInputViewModel

/**
 * TextWatcher responsible for enforcing card number formatting.
 *
 * Keeps digits only, determines the formatting pattern, inserts spaces and restores the last
 * accepted text once the input is longer than every valid length of the detected network.
 */
internal class CardNumberTextWatcher(
    private val callback: CardInputViewModel,
    private val patternSource: CardPatternSource,
) : TextWatcher {
    private var lastText = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Only digits are kept, so the spaces added on an earlier pass are stripped and the text
        // is rebuilt the same way every time.
        val raw = s.toString().filter { it.isDigit() }

        // The pattern becomes null when the digit count is larger than every valid length of the
        // detected network. That null triggers the restore branch below.
        val pattern =
            patternSource.detector.detect(raw).pattern.takeIf { detected ->
                detected.validLengths.any { it >= raw.length }
            }

        val formatted =
            when {
                pattern == null -> null

                else -> {
                    // Insert spaces at precomputed indexes
                    val builder = StringBuilder()
                    var indexPos = 0
                    for ((i, c) in raw.withIndex()) {
                        // A space goes in before the digit at each index, which assumes
                        // spaceIndexes is ascending. For example, [4, 8, 12] turns "12345678" into
                        // "1234 5678".
                        if (indexPos < pattern.spaceIndexes.size && i == pattern.spaceIndexes[indexPos]) {
                            builder.append(' ')
                            indexPos++
                        }
                        builder.append(c)
                    }
                    builder.toString()
                }
            }

        if (formatted == null) {
            // Too long for the detected network: put the last accepted text back
            s.filters = emptyArray()
            s.replace(0, s.length, lastText)
            callback.onCardNumberChanged(lastText)
            return
        }

        // Calling replace runs this watcher again. This check stops the second pass, because the
        // text it formats already equals lastText and the field's current text.
        if (formatted != lastText || formatted != s.toString()) {
            lastText = formatted
            s.filters = emptyArray()
            s.replace(0, s.length, formatted)
            callback.onCardNumberChanged(formatted)
        }
    }
}
