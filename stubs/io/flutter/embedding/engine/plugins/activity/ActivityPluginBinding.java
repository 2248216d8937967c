// Stand-in for the Flutter embedding's ActivityPluginBinding (io.flutter is not served).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import io.flutter.plugin.common.PluginRegistry;
import java.util.ArrayList;
import java.util.List;

public final class ActivityPluginBinding {
   private final Activity activity;
   private final List<PluginRegistry.NewIntentListener> newIntentListeners = new ArrayList<>();

   public ActivityPluginBinding(Activity activity) {
      this.activity = activity;
   }

   public Activity getActivity() {
      return activity;
   }

   public void addOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
      newIntentListeners.add(listener);
   }

   public void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
      newIntentListeners.remove(listener);
   }

   /** Hands the activity's new intent to the listeners until one of them takes it. */
   public boolean onNewIntent(Intent intent) {
      for (PluginRegistry.NewIntentListener listener : new ArrayList<>(newIntentListeners)) {
         if (listener.onNewIntent(intent)) return true;
      }
      return false;
   }
}
