/*
 * Draws a 2-pixel magenta outline over each child the RecyclerView currently has attached.
 */
package inspector

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/** The item inspector: outlines each item of the feed. */
class DebugSectionsItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { style = Paint.Style.STROKE; color = Color.MAGENTA; strokeWidth = 2f }

    /**
     * onDrawOver runs after the children are drawn, so the outlines sit on top.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Uses each child's layout bounds, which ignore its translation and margins.
            canvas.drawRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), paint)
        }
    }
}
