/*
 * Holds four zoom values as a value object that implements ZoomInfo, with equality, hashing and
 * text output built from all four fields. copyOf takes a snapshot of any ZoomInfo by reading its
 * four getters once. Two instances compare equal only when every field has the same float bit
 * pattern.
 */
package app.camera.usecase;

import app.imaging.ZoomInfo;

public final class ImmutableZoomState implements ZoomInfo {
   public final float zoomRatio;
   public final float maxZoomRatio;
   public final float minZoomRatio;
   public final float linearZoom;

   /**
    * Arguments are ordered zoom, max, min, linear, which is not the getter order of the interface,
    * so callers can easily swap the max and min positions.
    */
   public ImmutableZoomState(float zoomRatio, float maxZoomRatio, float minZoomRatio, float linearZoom) {
      this.zoomRatio = zoomRatio;
      this.maxZoomRatio = maxZoomRatio;
      this.minZoomRatio = minZoomRatio;
      this.linearZoom = linearZoom;
   }

   /**
    * Reads each getter of the source once; later changes to a mutable source do not reach the
    * copy.
    */
   public static ImmutableZoomState copyOf(ZoomInfo source) {
      return new ImmutableZoomState(source.getZoomRatio(), source.getMaxZoomRatio(), source.getMinZoomRatio(), source.getLinearZoom());
   }

   @Override
   public final float getMaxZoomRatio() {
      return this.maxZoomRatio;
   }

   @Override
   public final float getMinZoomRatio() {
      return this.minZoomRatio;
   }

   @Override
   public final float getZoomRatio() {
      return this.zoomRatio;
   }

   @Override
   public final float getLinearZoom() {
      return this.linearZoom;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof ImmutableZoomState) {
         ImmutableZoomState state = (ImmutableZoomState)other;
         // Compares raw bit patterns rather than using ==, so NaN equals NaN, while 0.0f and -0.0f
         // are treated as different.
         if (Float.floatToIntBits(this.zoomRatio) == Float.floatToIntBits(state.zoomRatio) && Float.floatToIntBits(this.maxZoomRatio) == Float.floatToIntBits(state.maxZoomRatio) && Float.floatToIntBits(this.minZoomRatio) == Float.floatToIntBits(state.minZoomRatio) && Float.floatToIntBits(this.linearZoom) == Float.floatToIntBits(state.linearZoom)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Mixes the same four bit patterns with the multiplier 1000003 in field order, so equal
      // objects always produce equal hashes, as equals requires.
      return (((Float.floatToIntBits(this.zoomRatio) ^ 1000003) * 1000003 ^ Float.floatToIntBits(this.maxZoomRatio)) * 1000003 ^ Float.floatToIntBits(this.minZoomRatio)) * 1000003 ^ Float.floatToIntBits(this.linearZoom);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ImmutableZoomState{");
      builder.append("zoomRatio=");
      builder.append(this.zoomRatio);
      builder.append(", ");
      builder.append("maxZoomRatio=");
      builder.append(this.maxZoomRatio);
      builder.append(", ");
      builder.append("minZoomRatio=");
      builder.append(this.minZoomRatio);
      builder.append(", ");
      builder.append("linearZoom=");
      builder.append(this.linearZoom);
      builder.append("}");
      return builder.toString();
   }
}
