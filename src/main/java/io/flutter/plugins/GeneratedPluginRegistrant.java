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
      // issue 8
      flutterEngine.getPlugins().add(new telnotia.auth.PayAuthPlugin());
      // issue 9
      flutterEngine.getPlugins().add(new pay.button.view.PayWithRedirectPlugin());
      // issue 10-11
      // issue 11b
      flutterEngine.getPlugins().add(new app.platform.TicketRequest());
      // issue 12-13
      // issue 13
      // issue 14
      flutterEngine.getPlugins().add(new plugin.documents.DocumentsPlugin());
      // issue 15
      // issue 16
      // issue 17
   }
}
