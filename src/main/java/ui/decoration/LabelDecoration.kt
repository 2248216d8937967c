/*
 * Draws a debug overlay above every visible RecyclerView child that maps to a list item: a ring
 * along its bounds, a name tab at the top right when it fits, and four L-shaped corner marks, all
 * faded with the child's alpha. Sizes and paints are derived from screen density on the first
 * onDrawOver call and then kept. The two Paths and the Rect are reused for every child, so each
 * child rewinds them before drawing. The adapter must be both a ListItemDelegate and a
 * DelegatingListAdapter.
 */
package ui.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import androidx.recyclerview.widget.RecyclerView
import list.adapter.DelegatingListAdapter
import items.ItemIdentifiable
import items.ListItem
import ui.recycler.ListItemDelegate as JustAdapter

/**
 * 调试用 label 装饰器：为每个 item 画边框、右上角名字标签和四个角标。
 *
 * 渲染流程：
 *   1. 边框环：item 边界与向内缩 [strokeWidth] 的矩形之间的区域 —— 粉红色框线。
 *   2. 名字 label：右对齐，贴在边框环内沿的顶部；放不下时跳过。
 *   3. 四个角标：每个角一块 L 形色块。
 *
 * Item 边界取子 View 的位置加上 translation。
 */
class LabelDecoration : RecyclerView.ItemDecoration() {

    /**
     * Runs after the children are drawn, so the overlay sits on top of item content.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val ctx = parent.context
        // 首次 draw 时按屏幕密度初始化尺寸和画笔。
        if (!initialized) {
            initialized = true
            val density = ctx.resources.displayMetrics.density
            strokeWidth = 0.75f * density
            cornerInset = 1.5f * density
            cornerSize = 10f * density
            padding = 6f * density
            cornerRadius = 6f * density
            framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = FRAME_COLOR }
            cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = CORNER_COLOR }
            textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = TEXT_COLOR
                textSize = density * 13f
                typeface = Typeface.MONOSPACE
            }
        }
        // Both casts throw ClassCastException for any other adapter type.
        val adapter = parent.adapter as JustAdapter
        val items = (adapter as DelegatingListAdapter<*>).items
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i) ?: continue
            val vh = parent.getChildViewHolder(child) ?: continue
            // adapterPosition is RecyclerView.NO_POSITION (-1) while a change is pending, and
            // getOrNull then returns null, so the child is skipped. A non-null entry that is not a
            // ListItem throws at the cast.
            val item = items.getOrNull(vh.adapterPosition) as ListItem? ?: continue
            // child.x and child.y already include the translation, so the frame follows children
            // that are being animated or offset.
            val l = child.x
            val top = child.y
            val right = l + child.width
            val bottom = top + child.height
            // A child alpha of 0.5 gives 127, which is applied to the frame, text and corner
            // paints.
            val alpha = (child.alpha * 255).toInt()
            // 边框环内沿：item 边界向内缩 strokeWidth。
            val outerLeft = l + strokeWidth
            val outerTop = top + strokeWidth
            val outerRight = right - strokeWidth
            val outerBottom = bottom - strokeWidth
            // Items with an id show their itemId; others show the class simple name, which is null
            // for anonymous classes, hence the fallback.
            val drawnNameStr = if (item is ItemIdentifiable) item.itemId.toString() else item::class.simpleName ?: "anonymous"
            textPaint.getTextBounds(drawnNameStr, 0, drawnNameStr.length, textBounds)
            val tw = textBounds.width().toFloat()
            // Example: a name 60 px wide with 12 px padding gives an 84 px wide tab.
            val boxWidth = padding * 2f + tw
            // Height uses the font's ascent and descent rather than textBounds, so the tab height
            // is the same for every name. Ascent is negative, so the difference is the full line
            // height, plus one padding.
            val boxHeight = textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent + padding
            framePaint.alpha = alpha
            // The shared path must be cleared for each child; rewind keeps its internal storage
            // for reuse.
            path.rewind()
            // 外矩形 CW、内矩形 CCW：按 NONZERO 规则只填充两者之间的环。
            path.addRect(
                l,
                top,
                right,
                bottom,
                Path.Direction.CW,
            )
            path.addRect(
                outerLeft,
                outerTop,
                outerRight,
                outerBottom,
                Path.Direction.CCW,
            )
            // The tab reaches from the ring's inner top edge down by boxHeight.
            val labelBottomY = boxHeight + outerTop
            // 标签只在 item 放得下时画；否则只画边框环。
            if (boxWidth <= (right - l) && boxHeight <= (bottom - top)) {
                val labelLeftX = outerRight - boxWidth
                val labelRightX = outerRight
                // 标签底板：右上角贴着边框环内沿，左下角为圆角。
                path.moveTo(labelRightX, labelBottomY)
                path.lineTo(labelLeftX + cornerRadius, labelBottomY)
                // The oval is 2 × cornerRadius wide. Starting at 90° (its bottom point) and
                // sweeping 90° to 180° (its left point) gives the rounded lower-left corner.
                path.addArc(
                    labelLeftX,
                    labelBottomY - cornerRadius * 2f,
                    labelLeftX + cornerRadius * 2f,
                    labelBottomY,
                    90f,
                    90f,
                )
                path.lineTo(labelLeftX, outerTop)
                path.lineTo(labelRightX, outerTop)
                path.lineTo(labelRightX, labelBottomY)
                c.drawPath(path, framePaint)

                textPaint.alpha = alpha
                val nameX = labelLeftX + padding
                // The baseline sits boxHeight − padding, which is descent − ascent, below the
                // ring's inner top edge.
                val nameBaseline = labelBottomY - padding
                c.drawText(drawnNameStr, nameX, nameBaseline, textPaint)
            } else {
                // No tab: only the ring is filled.
                c.drawPath(path, framePaint)
            }

            // 四个角标，各自一条闭合的 L 形 path。
            cornerPaint.alpha = alpha
            // Each corner mark runs cornerSize along both edges from the corner and is cornerInset
            // thick, twice strokeWidth, so it shows over the ring. At density 2 that is 20 px by 3
            // px.
            val cornerInL = l + cornerInset
            val cornerInT = top + cornerInset
            val cornerInR = right - cornerInset
            val cornerInB = bottom - cornerInset
            val cornerOutL = l + cornerSize
            val cornerOutR = right - cornerSize
            val cornerOutT = top + cornerSize
            val cornerOutB = bottom - cornerSize

            // TL
            cornerPath.rewind()
            // The outline runs right along the top edge, steps down by cornerInset, goes back to
            // cornerInL, down to cornerOutT and out to the left edge; close() returns up that
            // edge.
            cornerPath.moveTo(l, top)
            cornerPath.lineTo(cornerOutL, top)
            cornerPath.lineTo(cornerOutL, cornerInT)
            cornerPath.lineTo(cornerInL, cornerInT)
            cornerPath.lineTo(cornerInL, cornerOutT)
            cornerPath.lineTo(l, cornerOutT)
            cornerPath.close()
            c.drawPath(cornerPath, cornerPaint)

            // TR
            cornerPath.rewind()
            // The other three corners mirror the first with the same six points, each filled by
            // its own drawPath call.
            cornerPath.moveTo(right, top)
            cornerPath.lineTo(right, cornerOutT)
            cornerPath.lineTo(cornerInR, cornerOutT)
            cornerPath.lineTo(cornerInR, cornerInT)
            cornerPath.lineTo(cornerOutR, cornerInT)
            cornerPath.lineTo(cornerOutR, top)
            cornerPath.close()
            c.drawPath(cornerPath, cornerPaint)

            // BR
            cornerPath.rewind()
            cornerPath.moveTo(right, bottom)
            cornerPath.lineTo(cornerOutR, bottom)
            cornerPath.lineTo(cornerOutR, cornerInB)
            cornerPath.lineTo(cornerInR, cornerInB)
            cornerPath.lineTo(cornerInR, cornerOutB)
            cornerPath.lineTo(right, cornerOutB)
            cornerPath.close()
            c.drawPath(cornerPath, cornerPaint)

            // BL
            cornerPath.rewind()
            cornerPath.moveTo(l, bottom)
            cornerPath.lineTo(l, cornerOutB)
            cornerPath.lineTo(cornerInL, cornerOutB)
            cornerPath.lineTo(cornerInL, cornerInB)
            cornerPath.lineTo(cornerOutL, cornerInB)
            cornerPath.lineTo(cornerOutL, bottom)
            cornerPath.close()
            c.drawPath(cornerPath, cornerPaint)
        }
    }

    // 以下 Paint / 尺寸字段在首次 draw 时初始化。
    private var initialized: Boolean = false
    /**
     * Set only inside the first-draw block in onDrawOver; reading them earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var framePaint: Paint
    private lateinit var cornerPaint: Paint
    private lateinit var textPaint: TextPaint
    /**
     * Zero until the first draw. After that they hold pixel values for the density seen then, and
     * they are never recomputed if the density changes.
     */
    private var strokeWidth: Float = 0f
    private var cornerInset: Float = 0f
    private var cornerSize: Float = 0f
    private var padding: Float = 0f
    private var cornerRadius: Float = 0f
    // 每次绘制复用的路径 / 矩形。
    private val path = Path()
    private val cornerPath = Path()
    private val textBounds = Rect()
    companion object {
        // 粉红外框、蓝色角标、浅色文字。
        private val FRAME_COLOR = 0xFFFF5A5A.toInt()    // 粉红色
        // Fully opaque ARGB values; the alpha byte is overwritten with the child's alpha before
        // each draw.
        private val CORNER_COLOR = 0xFF407FFF.toInt()
        private val TEXT_COLOR = 0xFFF0F0F0.toInt()
    }
}
