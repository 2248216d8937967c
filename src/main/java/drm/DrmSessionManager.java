/*
 * Contract for DRM handling: prepare with a playback looper and player id, report a format's
 * crypto type and acquire a session per format; reset and release do nothing unless overridden.
 */
package drm;

import android.os.Looper;

public interface DrmSessionManager {

  NoOpDrmSessionManager NO_OP = new NoOpDrmSessionManager();

  default void reset() {}

  default void release() {}

  void prepare(Looper playbackLooper, N2.k_2 playerId);

  int getCryptoType(androidx.media3.common.b_2 format);

  n8.c_2 acquireSession(MediaSourceEventDispatcher eventDispatcher, androidx.media3.common.b_2 format);
}
