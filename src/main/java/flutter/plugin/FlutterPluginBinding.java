package flutter.plugin;

import messaging.BinaryMessenger;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.h_2;
import io.flutter.view.v_2;

import support.EngineSupport;

/**
 * Bundle given to a plugin. binaryMessenger holds an EngineSupport, while the BinaryMessenger
 * itself is stored in pluginContainer.
 */
public final class FlutterPluginBinding {
   public final Context applicationContext;
   public final EngineSupport binaryMessenger;
   public final FlutterEngine flutterEngine;
   public final v_2 flutterView;
   public final BinaryMessenger pluginContainer;
   public final h_2 platformViews;

   public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine, BinaryMessenger pluginContainer, v_2 flutterView, h_2 platformViews, EngineSupport binaryMessenger) {
      this.applicationContext = applicationContext;
      this.flutterEngine = flutterEngine;
      this.pluginContainer = pluginContainer;
      this.flutterView = flutterView;
      this.platformViews = platformViews;
      this.binaryMessenger = binaryMessenger;
   }
}
