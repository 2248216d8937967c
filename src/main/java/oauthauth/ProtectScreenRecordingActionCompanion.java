/*
 * Returns the shared ProtectScreenRecordingActionSerializer instance as a KSerializer.
 */
package oauthauth;

import kotlinx.serialization.KSerializer;

public final class ProtectScreenRecordingActionCompanion {
   public final KSerializer serializer() {
      return ProtectScreenRecordingActionSerializer.INSTANCE;
   }
}
