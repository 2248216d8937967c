package flutter.plugin;

/**
 * Gets a FlutterPluginBinding both when attached to and when detached from an engine.
 */
public interface FlutterPlugin {
   void onAttachedToEngine(FlutterPluginBinding binding);

   void onDetachedFromEngine(FlutterPluginBinding binding);
}
