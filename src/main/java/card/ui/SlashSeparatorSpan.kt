/*
 * A ReplacementSpan that widens its range by a space, a slash and a space. getSize measures the
 * extra width with the given paint, and draw paints the combined text with that paint at the
 * baseline.
 */
package card.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

internal class SlashSeparatorSpan : ReplacementSpan() {
    /**
     * The buffer is reused by each draw call, so drawing builds no new string. It is cleared first
     * every time.
     */
    private val textBuffer = StringBuilder()

    // Draws the text followed by " / ".
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        with(textBuffer) {
            setLength(0)
            append(text.subSequence(start, end))
            append(' ')
            append('/')
            append(' ')
            canvas.drawText(this, 0, this.length, x, y.toFloat(), paint)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The width sums parts measured separately; for example, spaces of 4px and a slash of 5px
        // add 13px to the text width. toInt then truncates any fraction.
        val singleSpaceWidth = paint.measureText(" ", 0, 1)
        val slashWidth = paint.measureText("/", 0, 1)
        return (singleSpaceWidth + slashWidth + singleSpaceWidth + paint.measureText(text, start, end)).toInt()
    }
}
