// Stand-in for the Flutter embedding's PluginRegistry (io.flutter is not served): only the
// new-intent listener that plugins register through ActivityPluginBinding.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
   interface NewIntentListener {
      boolean onNewIntent(Intent intent);
   }
}
