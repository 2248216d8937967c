/*
 * Plays a haptic effect for a HapticFeedbackType in one of two ways. With the SYSTEM style,
 * selection, success and fail map to view haptic constants, which are played on the current
 * activity's decor view on the UI thread. Otherwise, or when no constant fits, a waveform from
 * patternFor is played on the device vibrator. The vibrator and its amplitude capability are
 * cached in fields once obtained, and failures during setup or playback are reported to analytics
 * instead of being thrown.
 */
package sdk.haptics

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import analytics.Analytics
import app.errors.EncodingException
import app.service.FourthService
import app.service.ThirdService
import app.style.HapticStyle
import app.text.TextLayoutCompat

public class HapticFeedbackService(
    private val activityProvider: FourthService,
    private val analytics: Analytics,
    private val contextProvider: ThirdService,
    private val style: HapticStyle,
) {
    /**
     * Set by play once a vibrator is found; while it stays null, the lookup is repeated on every
     * call.
     */
    private var vibrator: Vibrator? = null
    /**
     * Amplitude support, computed on the first vibrator playback and reused afterwards.
     */
    private var capabilities: EventSource? = null

    fun play(event: HapticFeedbackType) {
        val actualStyle = style
        val useSystem = actualStyle == HapticStyle.SYSTEM
        val targetConstant = if (useSystem) {
            // CONFIRM and REJECT need API 30; older releases use VIRTUAL_KEY and LONG_PRESS, so
            // SUCCESS on API 29 plays VIRTUAL_KEY.
            val hasConfirmReject = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            when (event) {
                HapticFeedbackType.SELECTION -> HapticFeedbackConstants.CLOCK_TICK

                HapticFeedbackType.SUCCESS ->
                    if (hasConfirmReject) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.VIRTUAL_KEY

                HapticFeedbackType.FAIL ->
                    if (hasConfirmReject) HapticFeedbackConstants.REJECT else HapticFeedbackConstants.LONG_PRESS

                HapticFeedbackType.KEYBOARD,
                HapticFeedbackType.SHAKE -> null // у системы нет коннстант для эвентов с типом KEYBOARD и SHAKE
            }
        } else null

        // A system constant ends the call here even when no activity is available, so the vibrator
        // is not tried in that case.
        if (targetConstant != null) {
            // System haptic constants are played through the activity's decor view.
            (activityProvider.get() as android.app.Activity?)?.let { activity ->
                activity.runOnUiThread {
                    activity.window.decorView.performHapticFeedback(targetConstant)
                }
            }
            return
        }

        // Without a context, nothing is played and nothing is reported.
        val context = contextProvider.get() as Context? ?: return
        val cachedVibrator = vibrator ?: try {
            // From API 31 the vibrator comes from VibratorManager; earlier releases use the
            // deprecated VIBRATOR_SERVICE.
            val obtained = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                    ?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
            obtained?.also { vibrator = it }
        } catch (e: Exception) {
            analytics.reportError("haptic_engine_init_failed", EncodingException("Failed to initialize vibrator", e))
            null
        } ?: return

        // Devices without vibration hardware return silently, before capabilities are cached.
        if (!cachedVibrator.hasVibrator()) return
        val capabilities = capabilities ?: EventSource(
            hasAmplitudeControl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    cachedVibrator.hasAmplitudeControl()
        ).also { capabilities = it }

        try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // Stops any running vibration, so a new event replaces it instead of
                    // overlapping it.
                    cachedVibrator.cancel()
                    val pattern = HapticFeedbackService.patternFor(event)
                    val effect = if (capabilities.hasAmplitudeControl) {
                        // A repeat index of -1 plays the waveform once. For SUCCESS, this gives
                        // 100 ms at amplitude 100, an 80 ms pause, 100 ms at 160, a 150 ms pause,
                        // then 100 ms at 200.
                        VibrationEffect.createWaveform(pattern.timings, pattern.amplitudes, -1)
                    } else {
                        // Without amplitude control, the timings alternate off and on, starting
                        // with off, at default strength.
                        VibrationEffect.createWaveform(pattern.fallbackTimings, -1)
                    }
                    // API 33 and later also pass touch attributes with the effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        cachedVibrator.vibrate(
                            effect,
                            TextLayoutCompat.createTouchAttributes()
                        )
                    } else {
                        cachedVibrator.vibrate(effect)
                    }
                }

                else -> {
                    // Before API 26, the legacy vibrate call plays fallbackTimings once.
                    @Suppress("DEPRECATION")
                    cachedVibrator.vibrate(
                        HapticFeedbackService.patternFor(event).fallbackTimings,
                        -1
                    )
                }
            }
        } catch (e: Exception) {
            analytics.reportError("haptic_play_failed", EncodingException("Failed to play haptic for event=${event.name.lowercase()}", e))
        }
    }

    companion object {
        @JvmStatic
        fun patternFor(event: HapticFeedbackType): HapticPattern = when (event) {
            HapticFeedbackType.SELECTION -> HapticPattern(
                amplitudes = intArrayOf(0, VibrationEffect.DEFAULT_AMPLITUDE),
                timings = longArrayOf(0L, 35L),
                fallbackTimings = longArrayOf(0L, 55L),
            )

            HapticFeedbackType.SUCCESS -> HapticPattern(
                amplitudes = intArrayOf(0, 100, 0, 160, 0, 200),
                timings = longArrayOf(0L, 100L, 80L, 100L, 150L, 100L),
                fallbackTimings = longArrayOf(0L, 80L, 80L, 90L, 150L, 100L),
            )

            HapticFeedbackType.FAIL -> HapticPattern(
                amplitudes = intArrayOf(
                    0,
                    VibrationEffect.DEFAULT_AMPLITUDE,
                    0,
                    VibrationEffect.DEFAULT_AMPLITUDE,
                ),
                timings = longArrayOf(0L, 80L, 60L, 100L),
                fallbackTimings = longArrayOf(0L, 90L, 60L, 110L),
            )

            HapticFeedbackType.KEYBOARD -> HapticPattern(
                amplitudes = intArrayOf(0, VibrationEffect.DEFAULT_AMPLITUDE),
                timings = longArrayOf(0L, 40L),
                fallbackTimings = longArrayOf(0L, 60L),
            )

            HapticFeedbackType.SHAKE -> HapticPattern(
                amplitudes = intArrayOf(0, VibrationEffect.DEFAULT_AMPLITUDE, 0, VibrationEffect.DEFAULT_AMPLITUDE),
                timings = longArrayOf(0L, 60L, 50L, 60L),
                fallbackTimings = longArrayOf(0L, 80L, 50L, 80L),
            )
        }
    }
}
