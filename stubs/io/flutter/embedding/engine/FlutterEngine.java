// Stand-in for the Flutter embedding's FlutterEngine (io.flutter is not served): no Dart VM, just
// the messenger and the plugin registry.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public final class FlutterEngine {
   private final DartExecutor dartExecutor = new DartExecutor();
   private final PluginRegistry plugins;

   public FlutterEngine(Context context) {
      plugins = new PluginRegistry(context.getApplicationContext(), this);
   }

   public DartExecutor getDartExecutor() {
      return dartExecutor;
   }

   public PluginRegistry getPlugins() {
      return plugins;
   }

   public void destroy() {
      plugins.removeAll();
   }
}
