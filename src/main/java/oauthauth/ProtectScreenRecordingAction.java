/*
 * A serializable action holding one boolean flag. Its equality, hash and string form all depend on
 * that flag alone. The constructor takes a presence mask so that a missing field gets its default,
 * and Companion supplies the serializer.
 */
package oauthauth;

import app.torvoza.Action2;
import kotlinx.serialization.Serializable;

@Serializable
public final class ProtectScreenRecordingAction implements Action2 {
   public static final ProtectScreenRecordingActionCompanion Companion = new ProtectScreenRecordingActionCompanion();
   public final boolean enabled;

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ProtectScreenRecordingAction)) {
         return false;
      } else {
         ProtectScreenRecordingAction action = (ProtectScreenRecordingAction)other;
         return this.enabled == action.enabled;
      }
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.enabled);
   }

   @Override
   public final String toString() {
      return "ProtectScreenRecordingAction(enabled=" + this.enabled + ")";
   }

   // A missing "enabled" bit in the presence mask means the default value true.
   public ProtectScreenRecordingAction(int presenceMask, boolean enabled) {
      super();
      // For example, mask 0 with enabled false still gives true, while mask 1 with false gives
      // false.
      if ((presenceMask & 1) == 0) {
         this.enabled = true;
      } else {
         this.enabled = enabled;
      }

   }
}
