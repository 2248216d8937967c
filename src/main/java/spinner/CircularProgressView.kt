/*
 * Draws an endlessly rotating arc as a loading spinner. Stroke width, arc length and rotation
 * period come from the optional settings, with defaults of 2 dp, three quarters of a circle and
 * one second. onSizeChanged fits the arc's bounds. Each onDraw picks the angle from elapsed
 * wall-clock time and schedules the next frame while the view is attached.
 */
package spinner

import app.loaderview.LoaderViewCustomProps
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

internal class CircularProgressView(context: Context, val settings: LoaderViewCustomProps?): View(context) {

    private var startTimeMillis: Long = 0L
    private var attached: Boolean = false

    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = (settings?.lineWidth?.toFloat() ?: 2f) * resources.displayMetrics.density
    }

    /**
     * strokeEnd is the fraction of the circle that is drawn; for example, 0.75 gives 270 degrees.
     */
    private val sweepAngle: Float = (settings?.strokeEnd?.toDouble() ?: 0.75).let { (it * 360).toFloat() }
    private val rectF = RectF()

    /**
     * duration is scaled by 1000, so 1.5 gives a 1500 ms period.
     */
    private val durationMillis: Long = settings?.let { (it.duration * 1_000L).toLong() } ?: 1_000L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        postInvalidateOnAnimation()
    }

    override fun onDetachedFromWindow() {
        attached = false
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Timing starts at the first frame, not at attach.
        if (startTimeMillis == 0L) startTimeMillis = System.currentTimeMillis()
        // Example: with a 1000 ms period and 1250 ms elapsed, the remainder is 250, progress is
        // 0.25 and startAngle is 0, so the arc starts at three o'clock.
        val elapsed = (System.currentTimeMillis() - startTimeMillis) % durationMillis
        val progress = elapsed.toFloat() / durationMillis.toFloat()
        val startAngle = -90f + 360f * progress

        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint)

        // Not scheduling after detach ends the redraw loop, and onAttachedToWindow restarts it.
        if (attached) postInvalidateOnAnimation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val halfStroke = paint.strokeWidth / 2f
        // Insetting by half the stroke width keeps the whole line inside the view's bounds.
        rectF.set(halfStroke, halfStroke, w - halfStroke, h - halfStroke)
    }
}
