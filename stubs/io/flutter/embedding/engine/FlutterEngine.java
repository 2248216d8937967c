// Stand-in for the Flutter embedding's FlutterEngine (io.flutter is not served): no Dart VM, just
// the messenger, the plugin registry and the platform views.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

public final class FlutterEngine {
   private final DartExecutor dartExecutor = new DartExecutor();
   private final PlatformViewsController platformViewsController = new PlatformViewsController();
   private final PluginRegistry plugins;

   public FlutterEngine(Context context) {
      plugins = new PluginRegistry(context.getApplicationContext(), this);
   }

   public DartExecutor getDartExecutor() {
      return dartExecutor;
   }

   public PlatformViewsController getPlatformViewsController() {
      return platformViewsController;
   }

   public PluginRegistry getPlugins() {
      return plugins;
   }

   public void destroy() {
      plugins.removeAll();
   }
}
