// Stand-in for the pay API's screen with BDUI actions (not the real service), installed in PayServer.
// GET flex/document/bdui-actions?brightness=<b>&code=<c>&feedback=<f> answers an evsanix card built
// from the query, whose texts run the SDK's BDUI actions: "Brighter" sets the screen's brightness to b
// (SetBrightnessAction), "Restore brightness" gives back the one from before (no value), "Copy code"
// copies c (CopyTextAction), "Copy later" copies "later <c>" after 300 ms (CancellableDelayedAction,
// label "copy"), "Vibrate" plays the haptic feedback f and "Shake" the shake (HapticAction),
// "Report" sends the analytics event "bdui_actions_report" with the code (SendAnalyticsEventAction);
// "Protect screen" keeps the screen from being recorded (FLAG_SECURE on the window; ProtectScreenRecordingAction,
// "enabled" true by default), "Allow recording" lets it be recorded again (enabled false);
// "Broken" runs a HapticAction whose feedback "buzz" does not decode and "Unknown" an action of a type
// no handler has (both as DeferredDecodingAction, decoded when they run). The quick pay actions, which
// only a screen made with quick pay initialized has (also deferred): "Reload widgets" loads the quick pay
// widgets again (ReloadWidgetAction), "Refresh token" (RefreshTokenAction, which does nothing), "Show cutout"
// shows the host's view tagged with the query's cutout (default "badge") through the quick pay sheet with a
// black shadow (ShowCutoutAction), "Hide cutout" hides it (HideCutoutAction), "Sign in" signs the user in to
// quick pay and turns it on (FTAuthorizeAction), then copies "signed in", or "not signed in" when that failed;
// "Order failed" ends the payment of the order the widgets show as failed (SetOrderResultFailAction): Dart hears
// the failure, and the order is not shown again while the active orders still list it (3 polls); "Plus" (a screen made with the auth module initialized) copies "plus" when the user is signed in
// (OpenPlusAction's defaultAction), else does nothing; "Log out" signs the user out of quick pay (LogoutAction), then copies "logged out", or "not logged out".
// "Open link" opens the query's link (default "bristol://home") in the app that takes it (OpenDeeplinkAction), then copies
// "opened", or "not opened" when it could not be.
// "Show overlay" shows the overlay "promo" over the window (flex's ShowOverlayAction, a debug text), "Hide overlay"
// hides it (CustomHideOverlayAction); "Google Pay" runs GooglePayAction, which copies "google pay paid", "... cancelled"
// or "... failed" as its handler goes on.
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class BduiActionsApi {
   static void install(PayServer server) {
      server.handle("/flex/document/bdui-actions", BduiActionsApi::screen);
   }

   private static void screen(HttpExchange exchange) throws IOException {
      Map<String, String> query = new HashMap<>();
      String raw = exchange.getRequestURI().getRawQuery();
      if (raw != null) for (String pair : raw.split("&")) {
         String[] kv = pair.split("=", 2);
         query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
      }
      String code = query.getOrDefault("code", "");
      JsonObject actions = new JsonObject();
      JsonArray items = new JsonArray();
      add(items, actions, "Brighter", "{\"type\": \"SetBrightnessAction\", \"value\": " + Float.parseFloat(query.getOrDefault("brightness", "1")) + "}");
      add(items, actions, "Restore brightness", "{\"type\": \"SetBrightnessAction\"}");
      add(items, actions, "Copy code", action("CopyTextAction", "text", code));
      add(items, actions, "Copy later", "{\"type\": \"CancellableDelayedAction\", \"params\": {\"delay\": 300, \"label\": \"copy\", \"action\": "
         + action("CopyTextAction", "text", "later " + code) + "}}");
      add(items, actions, "Vibrate", action("HapticAction", "feedback", query.getOrDefault("feedback", "success")));
      add(items, actions, "Shake", action("HapticAction", "feedback", "shake"));
      JsonObject report = JsonParser.parseString("{\"type\": \"SendAnalyticsEventAction\", \"eventName\": \"bdui_actions_report\"}").getAsJsonObject();
      JsonObject params = new JsonObject();
      params.addProperty("code", code);
      report.add("params", params);
      add(items, actions, "Report", report.toString());
      add(items, actions, "Protect screen", "{\"type\": \"ProtectScreenRecordingAction\"}");
      add(items, actions, "Allow recording", "{\"type\": \"ProtectScreenRecordingAction\", \"enabled\": false}");
      add(items, actions, "Broken", deferred(action("HapticAction", "feedback", "buzz")));
      add(items, actions, "Unknown", deferred(action("TeleportAction", "to", "moon")));
      add(items, actions, "Show overlay", "{\"type\": \"ShowOverlayAction\", \"tag\": \"promo\", \"document\": {\"content\": {\"type\": \"debug\", \"message\": \"Overlay shown\"}}}");
      add(items, actions, "Hide overlay", "{\"type\": \"CustomHideOverlayAction\", \"params\": {\"tag\": \"promo\"}}");
      add(items, actions, "Google Pay", "{\"type\": \"GooglePayAction\", \"successAction\": " + action("CopyTextAction", "text", "google pay paid")
         + ", \"cancelAction\": " + action("CopyTextAction", "text", "google pay cancelled")
         + ", \"failureAction\": " + action("CopyTextAction", "text", "google pay failed") + "}");
      String cutout = query.getOrDefault("cutout", "badge");
      add(items, actions, "Reload widgets", deferred("{\"type\": \"ReloadWidgetAction\"}"));
      add(items, actions, "Refresh token", deferred("{\"type\": \"RefreshTokenAction\"}"));
      add(items, actions, "Show cutout", deferred("{\"type\": \"ShowCutoutAction\", \"viewId\": \"" + cutout
         + "\", \"animationDurationMs\": 100, \"shadowColor\": \"#000000\", \"shadowRadius\": 8, \"shadowOpacity\": 0.5}"));
      add(items, actions, "Hide cutout", deferred(action("HideCutoutAction", "viewId", cutout)));
      add(items, actions, "Sign in", deferred("{\"type\": \"FTAuthorizeAction\", \"onSuccess\": " + action("CopyTextAction", "text", "signed in")
         + ", \"onFail\": " + action("CopyTextAction", "text", "not signed in") + "}"));
      add(items, actions, "Order failed", deferred("{\"type\": \"SetOrderResultFailAction\"}"));
      add(items, actions, "Plus", deferred("{\"type\": \"OpenPlusAction\", \"defaultAction\": " + action("CopyTextAction", "text", "plus") + "}"));
      add(items, actions, "Open link", deferred("{\"type\": \"OpenDeeplinkAction\", \"deeplink\": \"" + query.getOrDefault("link", "bristol://home")
         + "\", \"onSuccess\": " + action("CopyTextAction", "text", "opened") + ", \"onFail\": " + action("CopyTextAction", "text", "not opened") + "}"));
      add(items, actions, "Log out", deferred("{\"type\": \"LogoutAction\", \"onSuccess\": " + action("CopyTextAction", "text", "logged out")
         + ", \"onFail\": " + action("CopyTextAction", "text", "not logged out") + "}"));
      JsonObject container = new JsonObject();
      container.addProperty("type", "container");
      container.add("items", items);
      PayServer.answer(exchange, 200, PayServer.document(PayServer.evsanix("bdui_actions", container, actions)).toString());
   }

   private static void add(JsonArray items, JsonObject actions, String label, String action) {
      JsonObject text = WidgetApi.text(label);
      text.add("action", JsonParser.parseString("{\"log_id\": \"" + label + "\"}"));
      items.add(text);
      actions.add(label, JsonParser.parseString(action));
   }

   private static String action(String type, String field, String value) {
      JsonObject action = new JsonObject();
      action.addProperty("type", type);
      action.addProperty(field, value);
      return action.toString();
   }

   private static String deferred(String action) {
      JsonObject deferred = new JsonObject();
      deferred.addProperty("type", "DeferredDecodingAction");
      deferred.addProperty("actionRaw", action);
      return deferred.toString();
   }
}
