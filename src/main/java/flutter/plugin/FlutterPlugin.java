/*
 * Declares the attach and detach callbacks a plugin receives, both given the same binding type.
 * The nested FlutterPluginBinding is an immutable bundle of six references, each set once in its
 * constructor and exposed as a public final field.
 */
package flutter.plugin;

import io.flutter.plugin.common.BinaryMessenger;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

public interface FlutterPlugin {
   void onAttachedToEngine(FlutterPluginBinding binding);

   void onDetachedFromEngine(FlutterPluginBinding binding);

/**
 * Bundle given to a plugin: the engine's messenger in binaryMessenger, its plugin registry in
 * pluginContainer.
 */
public final class FlutterPluginBinding {
   public final Context applicationContext;
   public final BinaryMessenger binaryMessenger;
   public final FlutterEngine flutterEngine;
   public final TextureRegistry flutterView;
   public final PluginRegistry pluginContainer;
   public final PlatformViewRegistry platformViewRegistry;

   /**
    * The parameter order differs from the field order: the engine comes second and the messenger
    * third, and the view registry comes before the plugin registry, so callers must follow this
    * signature and not the field list.
    */
   public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine, BinaryMessenger binaryMessenger, TextureRegistry flutterView, PlatformViewRegistry platformViewRegistry, PluginRegistry pluginContainer) {
      this.applicationContext = applicationContext;
      this.flutterEngine = flutterEngine;
      this.pluginContainer = pluginContainer;
      this.flutterView = flutterView;
      this.platformViewRegistry = platformViewRegistry;
      this.binaryMessenger = binaryMessenger;
   }
}
}
