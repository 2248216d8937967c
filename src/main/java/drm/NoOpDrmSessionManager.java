/*
 * Supports no DRM: a format with non-null r reports crypto type 1 and acquires an n8.c_2 holding
 * DrmSessionException 6001; with null r it reports 0 and acquires null.
 */
package drm;

import android.os.Looper;

public final class NoOpDrmSessionManager implements DrmSessionManager {

  @Override
  public final void prepare(Looper playbackLooper, N2.k_2 playerId) {}

  @Override
  public final int getCryptoType(androidx.media3.common.b_2 format) {
    return format.r != null ? 1 : 0;
  }

  @Override
  public final n8.c_2 acquireSession(MediaSourceEventDispatcher eventDispatcher, androidx.media3.common.b_2 format) {
    if (format.r == null) {
      return null;
    }
    return new n8.c_2(
        new DrmSessionException(6001, new DrmNotAvailableException()),
        23);
  }
}
