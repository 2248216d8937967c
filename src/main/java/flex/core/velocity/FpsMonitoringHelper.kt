/*
 * Measures how many frames are drawn during a scroll compared with how many the display could have
 * shown. onScrollStarted registers a Choreographer frame callback that reposts itself every frame,
 * widening the startTime/endTime window and counting frames; onScrollEnded unregisters it, resets
 * that state and turns the counts into a percentage. initFpsRate must run first so the refresh
 * rate is known, otherwise onScrollEnded returns null. The minimum duration is read once from
 * settings at construction.
 */
package flex.core.velocity

import android.content.Context
import android.os.Build
import android.view.Choreographer
import android.view.Display
import android.view.WindowManager

import flex.settings.FlexSettingsStorage

import kotlin.math.roundToInt

internal class FpsMonitoringHelper {

    private val choreographerHolder = lazy { Choreographer.getInstance() }
    private val choreographer: Choreographer
        get() = choreographerHolder.value

    private var refreshRate: Double? = null

    private var startTime = DEFAULT_START_TIME
    private var endTime = DEFAULT_END_TIME
    private var framesCounted = 0
    private var hitchPercentage = 0


    /**
     * A posted frame callback fires only once, so reposting keeps it counting on every frame until
     * it is removed; the min/max checks against the sentinel values make the first frame set both
     * ends of the window.
     */
    private val callback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            startTime = if (startTime > frameTimeNanos) frameTimeNanos else startTime
            endTime = if (endTime >= frameTimeNanos) endTime else frameTimeNanos
            ++framesCounted
            choreographer.postFrameCallback(this)
        }
    }

    private val minimumDurationNanos: Int

    /**
     * This value is obtained from the settings.
     *
     * By default it falls back to an [FpsMinimumDurationFeature.default] feature.
     */
    init {
        // A registered feature takes precedence, and its duration supplier is called only here, so
        // later changes to the value it returns are not seen by this instance.
        val durationNanos = (FlexSettingsStorage.instance.get(FpsMinimumDurationFeature::class) as FpsMinimumDurationFeature?)?.durationNanos
        minimumDurationNanos = if (durationNanos != null) {
            durationNanos().toInt()
        } else {
            FpsMinimumDurationFeature.default.durationNanos().toInt()
        }
    }

    fun initFpsRate(context: Context) {
        val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) context.display else {
            // Fallback to get display below Android R.
            @Suppress("DEPRECATION")
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay
        }
        refreshRate = display?.refreshRate?.toDouble()
    }

    fun onScrollStarted() {
        // Starting again while frames are already counted keeps the current window; removing
        // before posting keeps the callback from being registered twice.
        if (framesCounted == 0) {
            choreographer.removeFrameCallback(callback)
            choreographer.postFrameCallback(callback)
        }
    }

    fun onScrollEnded(): Int? {
        choreographer.removeFrameCallback(callback)
        val framesCounted = framesCounted
        this.framesCounted = 0
        val startTime = startTime
        this.startTime = DEFAULT_START_TIME
        val endTime = endTime
        this.endTime = DEFAULT_END_TIME
        if (framesCounted == 0 || startTime == DEFAULT_START_TIME || endTime == DEFAULT_END_TIME) {
            return null
        }

        val dtSpent = endTime - startTime

        // With the one-second default, scrolls shorter than a second report nothing.
        if (dtSpent < minimumDurationNanos) {
            return null
        }

        val refreshRate = refreshRate

        if (refreshRate != null && refreshRate != EMPTY_REFRESH_RATE) {
            val totalSpentInSec = dtSpent / NANOS_IN_SECOND.toDouble()
            val possibleFrames = refreshRate * totalSpentInSec
            // Example: at 60 Hz over 2 seconds the display allows 120 frames; 90 counted frames
            // give round(9000 / 120) = 75, which is then clamped to 0..100.
            hitchPercentage = ((framesCounted * 100) / possibleFrames).roundToInt()
                .coerceIn(0, 100)

            return hitchPercentage
        }

        return null
    }
}
