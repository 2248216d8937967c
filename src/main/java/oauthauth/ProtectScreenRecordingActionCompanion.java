package oauthauth;

import serial.SerializationStrategy;

public final class ProtectScreenRecordingActionCompanion {
   /**
    * Always hands back the same shared serializer instance.
    */
   public final SerializationStrategy serializer() {
      return ProtectScreenRecordingActionSerializer.INSTANCE;
   }
}
