/*
 * Draws a vector path with an optional fill and stroke, trimmed to a fraction of its length. draw
 * rebuilds path from data when needsRebuild is set, or only recomputes renderPath when dirty, and
 * then clears both flags. The stroke style is cached and rebuilt only when needsStyle is set or no
 * style exists yet. updatePath points renderPath at path when no trim applies. Otherwise it fills
 * a separate path with the measured segments.
 */
package app.trimpath

import android.graphics.Path
import android.graphics.PathMeasure
import drawing.StrokeStyle
import drawing.VectorCanvas
import graphics.GraphicsPath
import graphics.PaintBrush
import graphics.SegmentMeasurer
import graphics.newGraphicsPath

class TrimPathDrawable : VectorNode() {

    init {
        val flags = VectorDefaults.defaultFlags
    }

    val path = newGraphicsPath()
    var renderPath: GraphicsPath = path
    /**
     * The measurer is created on the first trimmed update. NONE mode has no locking, so it must be
     * used from one thread.
     */
    val lazyEngine: Lazy<SegmentMeasurer> = lazy(LazyThreadSafetyMode.NONE) { SegmentMeasurer(PathMeasure()) }

    var data: Any = emptyList<Any>()
    var fillPath: PaintBrush? = null
    var fillAlpha = 1F
    var strokePath: PaintBrush? = null
    var strokeAlpha = 1F
    var dashLength = 0F
    var miterLimit = 4F
    var trimStart = 0F
    var trimEnd = 1F
    var trimOffset = 0F
    var cap = 0
    var join = 0
    var dirty = false
    var needsRebuild = true
    var needsStyle = true
    var strokeStyle: StrokeStyle? = null

    override fun draw(canvas: VectorCanvas) {
        when {
            needsRebuild -> {
                // data must be a List here, or the cast throws. Its entries go to appendPathData
                // along with path.
                appendPathData(data as List<*>, path)
                updatePath()
            }

            dirty -> {
                updatePath()
            }
        }

        // Both flags are cleared after every draw, so a later change must set one of them again to
        // take effect.
        needsRebuild = false
        dirty = false

        fillPath?.let {
            canvas.drawPath(renderPath, it, fillAlpha)
        }

        strokePath?.let {
            var style = strokeStyle
            if (needsStyle || style == null) {
                style = StrokeStyle(
                    width = dashLength,
                    miter = miterLimit,
                    cap = cap,
                    join = join,
                )
                strokeStyle = style
                needsStyle = false
            }
            canvas.drawPath(renderPath, it, strokeAlpha, style)
        }
    }

    fun updatePath() {
        // trimOffset alone does not count as a trim. With the full 0 to 1 range, renderPath shares
        // path and no measuring happens.
        val isTrimmed = trimStart != 0F || trimEnd != 1F
        if (!isTrimmed) {
            renderPath = path
            return
        }

        when (renderPath) {
            path -> renderPath = newGraphicsPath()
            else -> {
                // Reuse the render path, keeping its fill type.
                val isEvenOdd = renderPath.androidPath.fillType == Path.FillType.EVEN_ODD
                renderPath.androidPath.rewind()
                renderPath.androidPath.fillType = if (isEvenOdd) Path.FillType.EVEN_ODD else Path.FillType.WINDING
            }
        }
        lazyEngine.value.measure.setPath(path.androidPath, false)
        val length = lazyEngine.value.measure.length
        // Example: start 0.2, end 0.9, offset 0.3 and length 100 give offset 50 and stop 20, so
        // the wrap case draws 50 to 100 and then 0 to 20.
        val offset = (trimStart + trimOffset) % 1f * length
        val stop = (trimEnd + trimOffset) % 1f * length
        // A trimmed range that wraps past the end is drawn as two segments.
        if (offset > stop) {
            lazyEngine.value.appendSegment(offset, length, renderPath)
            lazyEngine.value.appendSegment(0F, stop, renderPath)
        } else {
            lazyEngine.value.appendSegment(offset, stop, renderPath)
        }
    }

    override fun toString(): String {
        return path.toString()
    }
}
