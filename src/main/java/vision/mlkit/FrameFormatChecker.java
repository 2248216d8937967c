/*
 * Watches incoming frames and logs a warning when bitmap frames, marked by format -1, arrive
 * quickly. It keeps the arrival times of the newest five such frames and the time of the last
 * warning. Each call to checkFrame changes both.
 */
package vision.mlkit;

import vision.logging.LogTag;

import vision.image.ImageFrame;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import common.checks.Checks;

public final class FrameFormatChecker {
    public static final LogTag LOGGER = new LogTag("StreamingFormatChecker", "");

    /**
     * -1 means no warning has been logged yet.
     */
    public long lastWarningTime;
    public final LinkedList timestamps;

    public FrameFormatChecker() {
        timestamps = new LinkedList();
        lastWarningTime = -1L;
    }

    // Warns at most once every 5 seconds when 5 bitmap frames arrive within 5 seconds.
    public final void checkFrame(ImageFrame bitmapframe) {
        // Frames of any other format return at once and leave the window as it is.
        if (bitmapframe.format != -1) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        timestamps.add(now);

        // Trims the list to a sliding window of the five newest times.
        if (timestamps.size() > 5) {
            timestamps.removeFirst();
        }

        if (timestamps.size() == 5) {
            // The head is the oldest time kept, because add appends at the tail.
            Long oldest = (Long) timestamps.peekFirst();
            Checks.checkNotNull(oldest);
            // Frames at 0, 1000, 2000, 3000 and 4000 ms span 4000 ms, which is under 5000, so a
            // warning can fire.
            if (now - oldest < 5000L) {
                if (lastWarningTime == -1L || now - lastWarningTime >= TimeUnit.SECONDS.toMillis(5L)) {
                    lastWarningTime = now;
                    LogTag logtag1 = LOGGER;
                    String s = "ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit.";
                    // Priority 5 is Log.WARN; the message is written only when that level is
                    // enabled for the tag.
                    if (Log.isLoggable(logtag1.tag, 5)) {
                        Log.w("StreamingFormatChecker", logtag1.formatMessage(s));
                    }
                }
            }
        }
    }
}
