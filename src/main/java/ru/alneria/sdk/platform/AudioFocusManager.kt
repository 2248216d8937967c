/*
 * Requests and releases system audio focus around speech playback, with the kind of focus chosen
 * by a policy setting. requestFocus and abandonFocus work as a pair, and the playing flag turns a
 * repeated call into a logged warning. The duration hint worked out at request time is kept, so
 * abandonFocus takes the same path even if the policy changed in between. From API 26 a built
 * AudioFocusRequest is used and stored for release; older versions use the deprecated
 * listener-based calls.
 */
package ru.alneria.sdk.platform

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import ru.alneria.sdk.Logger

class AudioFocusManager(applicationContext: Context) {
    companion object {
        private const val audioFocusStreamType = AudioManager.STREAM_MUSIC
        private val hasAudioFocusRequestAPI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        const val AUDIO_FOCUS_POLICY_IGNORE = 0
        const val AUDIO_FOCUS_POLICY_MUTE = 1
        const val AUDIO_FOCUS_POLICY_DUCK = 2
    }

    /**
     * Returns silently only for a granted result; failed, delayed and unrecognised codes are each
     * logged as an error with the call name.
     */
    private fun checkError(prefix: String, result: Int) {
        when (result) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> return
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                val requestName = "AUDIOFOCUS_REQUEST_FAILED"
                Logger.e("AudioFocusManager error: $prefix - $requestName")
            }
            AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                val requestName = "AUDIOFOCUS_REQUEST_DELAYED"
                Logger.e("AudioFocusManager error: $prefix - $requestName")
            }
            else -> {
                val requestName = "<unknown>"
                Logger.e("AudioFocusManager error: $prefix - $requestName")
            }
        }
    }

    private val audioManager: AudioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val audioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
        }
    }
    private var audioFocusRequest: AudioFocusRequest? = null
    private var playing = false
    /**
     * Defaults to ducking; setAudioFocusPolicy only stores the value, which takes effect at the
     * next requestFocus.
     */
    private var systemAudioPolicy = AUDIO_FOCUS_POLICY_DUCK
    private var audioFocusDurationHint: Int? = null
    /**
     * Maps the policy to a gain hint: duck gives a transient may-duck gain and mute a transient
     * gain. Ignore gives null, and so does any other value after logging it, so no focus is
     * requested.
     */
    private fun makeAudioFocusDurationHint(): Int? {
        return when (systemAudioPolicy) {
            AUDIO_FOCUS_POLICY_DUCK -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            AUDIO_FOCUS_POLICY_MUTE -> AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            AUDIO_FOCUS_POLICY_IGNORE -> null
            else -> {
                Logger.e("Unknown system sound policy value: $systemAudioPolicy")
                null
            }
        }
    }

    fun setAudioFocusPolicy(policy: Int) {
        systemAudioPolicy = policy
    }

    fun requestFocus() {
        if (playing) {
            Logger.w("Redundant AudioFocusManager.requestFocus");
            return;
        }
        // playing is set before the policy check, so under the ignore policy a pair of calls still
        // toggles it without touching the audio manager.
        playing = true;
        audioFocusDurationHint = makeAudioFocusDurationHint()
        if (audioFocusDurationHint == null)
            return
        if (hasAudioFocusRequestAPI) {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            // The request is kept in a field because abandonAudioFocusRequest is later given this
            // same object.
            audioFocusRequest = AudioFocusRequest.Builder(audioFocusDurationHint!!)
                .setAudioAttributes(playbackAttributes)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .build()
            checkError(
                "requestAudioFocus",
                audioManager.requestAudioFocus(audioFocusRequest!!)
            )
        } else {
            @Suppress("DEPRECATION") checkError(
                "requestAudioFocus", audioManager.requestAudioFocus(
                    audioFocusChangeListener,
                    audioFocusStreamType,
                    audioFocusDurationHint!!
                )
            )
        }
    }

    fun abandonFocus() {
        if (!playing) {
            Logger.w("Redundant AudioFocusManager.abandonFocus");
            return;
        }
        playing = false;

        // Uses the hint saved at request time, so a policy change between the two calls neither
        // skips nor adds a release.
        if (audioFocusDurationHint == null)
            return
        if (hasAudioFocusRequestAPI) {
            if (audioFocusRequest == null)
                return
            checkError(
                "abandonAudioFocusRequest",
                audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
            )
            audioFocusRequest = null
        } else {
            @Suppress("DEPRECATION") checkError(
                "abandonAudioFocus", audioManager.abandonAudioFocus(
                    audioFocusChangeListener
                )
            )
        }
    }
}
