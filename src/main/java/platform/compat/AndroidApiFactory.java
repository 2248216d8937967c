/*
 * Static wrappers that construct Android framework objects or call one framework setter, so
 * callers reach these APIs through plain static calls. Each factory forwards its arguments
 * unchanged to the matching constructor, and the two empty methods do nothing. The wrapped classes
 * exist only on newer Android releases, so callers must check the SDK level first.
 */
package platform.compat;

import android.graphics.Insets;
import android.media.RouteDiscoveryPreference;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class AndroidApiFactory {
   // Intentionally empty.
   public static void noOp() {
   }

   public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
      WindowInsetsAnimation animation = new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
      return animation;
   }

   public static AccessibilityEvent createAccessibilityEvent(int eventType) {
      AccessibilityEvent event = new AccessibilityEvent(eventType);
      return event;
   }

   public static RouteDiscoveryPreference.Builder createRouteDiscoveryPreferenceBuilder(List<String> routeTypes) {
      // The list becomes the builder's preferred features, and false turns active scanning off.
      RouteDiscoveryPreference.Builder builder = new RouteDiscoveryPreference.Builder(routeTypes, false);
      return builder;
   }

   public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
      WindowInsetsAnimation.Bounds bounds = new WindowInsetsAnimation.Bounds(lower, upper);
      return bounds;
   }

   // Intentionally empty.
   public static void noOpAlt() {
   }

   public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
      builder.setInsets(type, insets);
   }
}
