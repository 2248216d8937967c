package cutout

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.animation.doOnEnd
import logging.Logger2
import shadow.CutoutData

/**
 * The quick pay sheet's cutouts (its fragment's cutout holder): the overlay over the sheet's window
 * and the cutouts asked for before that window was there (screen coordinates).
 */
class CutoutDelegate(val logger: Logger2) {
    val pendingCutouts = mutableListOf<CutoutData>()

    var overlay: CutoutOverlay? = null
        private set

    /** The cutouts shown now. */
    val cutouts: MutableList<CutoutData> get() = overlay?.cutouts ?: mutableListOf()

    val shadowRenderer: CutoutOverlay? get() = overlay

    /** Puts the overlay over the sheet's window, and shows there what was asked for before. */
    fun attach(window: Window) {
        if (overlay != null) return
        val decor = window.decorView as ViewGroup
        val shown = CutoutOverlay(decor.context).also { decor.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        overlay = shown
        val location = IntArray(2).also(decor::getLocationOnScreen)
        pendingCutouts.forEach { shown.show(it.copy(screenLeft = it.screenLeft - location[0], screenTop = it.screenTop - location[1])) }
        pendingCutouts.clear()
    }
}

/**
 * Draws each cutout's shadow (its colour, offset, blur radius and spread, faded in to its opacity and
 * out on hide, as the animation type eases) and keeps the cutout's own rounded rect clear, so the
 * host's view shows through the sheet's window there.
 */
class CutoutOverlay(context: Context) : View(context) {
    class Entry(val data: CutoutData) {
        var opacity = 0f
        var easing: TimeInterpolator = LinearInterpolator()
    }

    val cutouts = mutableListOf<CutoutData>()

    /** The shadows drawn, by the cutout's view id. */
    val entries = mutableMapOf<String, Entry>()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    fun show(data: CutoutData) {
        cutouts.removeAll { it.targetViewId == data.targetViewId }
        cutouts += data
        val entry = Entry(data).apply { easing = resolveEasing(data.animationType) }
        entries[data.targetViewId] = entry
        animate(data.animationDurationMs, entry, data.shadowOpacity, data.targetViewId) {}
    }

    fun resolveEasing(type: String?): TimeInterpolator = when (type) {
        "linear" -> LinearInterpolator()
        "ease_in" -> AccelerateInterpolator()
        "ease_out" -> DecelerateInterpolator()
        else -> AccelerateDecelerateInterpolator()
    }

    /** Fades [entry]'s shadow to [to], then runs [onEnd]. */
    fun animate(durationMs: Long, entry: Entry, to: Float, viewId: String, onEnd: () -> Unit) {
        ValueAnimator.ofFloat(entry.opacity, to).apply {
            duration = durationMs
            interpolator = entry.easing
            addUpdateListener { entry.opacity = it.animatedValue as Float; invalidate() }
            doOnEnd { onEnd() }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        if (entries.isEmpty()) return
        val layer = canvas.saveLayer(null, null)
        for (entry in entries.values) {
            val data = entry.data
            paint.color = data.shadowColor
            paint.alpha = (entry.opacity.coerceIn(0f, 1f) * 255).toInt()
            paint.maskFilter = if (data.shadowRadiusPx > 0) BlurMaskFilter(data.shadowRadiusPx, BlurMaskFilter.Blur.NORMAL) else null
            val radius = data.cornerRadius + data.shadowSpreadPx
            canvas.drawRoundRect(rect(data, data.shadowSpreadPx).apply { offset(data.shadowOffsetXPx, data.shadowOffsetYPx) }, radius, radius, paint)
        }
        for (data in cutouts) canvas.drawRoundRect(rect(data, 0f), data.cornerRadius, data.cornerRadius, clear)
        canvas.restoreToCount(layer)
    }

    private fun rect(data: CutoutData, spread: Float) = RectF(
        data.screenLeft - spread, data.screenTop - spread, data.screenLeft + data.width + spread, data.screenTop + data.height + spread,
    )
}
