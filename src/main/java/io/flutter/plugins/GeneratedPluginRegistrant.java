package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Adds every plugin of the app to the engine; the Flutter activity calls it when it configures
 * the engine.
 */
public final class GeneratedPluginRegistrant {
   public static void registerWith(FlutterEngine flutterEngine) {
      flutterEngine.getPlugins().add(new app.screenshot.ScreenshotPlugin());
      flutterEngine.getPlugins().add(new payplugin.TelnoTiaCorePlugin());
      flutterEngine.getPlugins().add(new sber.ZaltaFenPlugin());
      flutterEngine.getPlugins().add(new telnotia.auth.PayAuthPlugin());
      flutterEngine.getPlugins().add(new pay.button.view.PayWithRedirectPlugin());
      flutterEngine.getPlugins().add(new app.platform.TicketRequest());
      flutterEngine.getPlugins().add(new plugin.documents.DocumentsPlugin());
   }
}
