/*
 * IOException that carries a numeric error code with its wrapped cause, such as 6001 from
 * NoOpDrmSessionManager.
 */
package drm;

import java.io.IOException;

public final class DrmSessionException extends IOException {

  public final int errorCode;

  public DrmSessionException(int errorCode, Throwable cause) {
    super(cause);
    this.errorCode = errorCode;
  }
}
