/*
 * Adapts a ChannelCallWrapper to the FrameInfo interface: the state and timestamp come straight
 * from the wrapped object, the state type is translated from its status, and the default flags are
 * always zero.
 */
package app.camera.usecase;

import app.cameracore.ChannelCallWrapper;
import app.cameracore.FrameTags;
import app.imaging.FrameInfo;

public final class CameraStateAdapter implements FrameInfo {
   public final ChannelCallWrapper cameraState;

   public CameraStateAdapter(ChannelCallWrapper cameraState) {
      this.cameraState = cameraState;
   }

   @Override
   public final FrameTags getState() {
      return this.cameraState.getState();
   }

   // Maps the status ordinal to the frame state code.
   @Override
   public final int getStateType() {
      // Depends on the declaration order of the status enum: ordinal 1 gives 2, ordinal 2 gives 3,
      // ordinal 3 gives 1, and ordinal 0 or any higher ordinal gives 0, so reordering the enum
      // constants silently changes the result.
      switch(this.cameraState.getStatus().ordinal()) {
      case 1:
         return 2;
      case 2:
         return 3;
      case 3:
         return 1;
      default:
         return 0;
      }
   }

   @Override
   public final int getDefaultFlags() {
      return 0;
   }

   @Override
   public final long getTimestamp() {
      return this.cameraState.getTimestamp();
   }
}
