// Stand-in for the pay API's quick pay screens (not the real service), installed on PayServer: the
// flex documents of the quick pay sheet, GET or POST flex/document/pay/v1/screens/quickpay/<screen>.
// "onboarding-stories" is the stories shown once quick pay is turned on for a user who signed in to
// do so: an evsanix card with a story per quick pay feature and a "Got it" that closes the sheet
// (a DismissAction). The offline story
// shows a pay code as a QR code (its parts as the code's entries) and a barcode, the fingerprint
// story a loader, and the card's number hidden under a spoiler with a caret after it (the app's
// custom divs). Any other screen is 404.
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.List;

public final class QuickPayScreensApi {
   private static final String PREFIX = "/flex/document/pay/v1/screens/quickpay/";
   private static final List<String> STORIES = List.of(
      "Pay in one tap: no card details to enter",
      "Pay offline: tickets kept on this phone",
      "Confirm with your fingerprint");

   private QuickPayScreensApi() {}

   public static void install(PayServer server) {
      server.handle(PREFIX, QuickPayScreensApi::screen);
   }

   private static void screen(HttpExchange exchange) throws IOException {
      String screen = exchange.getRequestURI().getPath().substring(PREFIX.length());
      if (!screen.equals("onboarding-stories")) {
         PayServer.answer(exchange, 404, "{\"error\":\"no screen " + screen + "\"}");
         return;
      }
      int count = STORIES.size();
      JsonArray items = new JsonArray();
      items.add(WidgetApi.text("Quick pay is on"));
      for (int i = 0; i < count; i++) {
         items.add(WidgetApi.text((i + 1) + "/" + count + " " + STORIES.get(i)));
         if (i == 1) {
            JsonObject qr = JsonParser.parseString("{\"header\": \"ST00012\", \"separator\": \"|\", \"entries\": ["
               + "{\"key\": \"Name\", \"prefix\": \"=\", \"value\": \"Quick pay\", \"label\": \"Payee\"},"
               + "{\"key\": \"Sum\", \"prefix\": \"=\", \"value\": \"100\", \"suffix\": \"00\", \"label\": \"Amount\"}]}").getAsJsonObject();
            items.add(custom("DivCustomQrCodeView", qr));
            items.add(custom("barcode", JsonParser.parseString("{\"format\": \"CODE_128\", \"value\": \"4601234567890\"}").getAsJsonObject()));
         }
         if (i == 2) items.add(custom("DivCustomLoaderView", JsonParser.parseString("{\"duration\": 1.5, \"lineWidth\": 2, \"strokeColorExpression\": \"#FFCC00\", \"strokeEnd\": 0.75, \"uniqueId\": \"fingerprint\"}").getAsJsonObject()));
      }
      items.add(WidgetApi.text("Card •••• 4111"));
      items.add(custom("DivCustomSpoilerView", JsonParser.parseString("{\"particleColor\": \"#FFFFFF\", \"particleDensity\": 0.1}").getAsJsonObject()));
      items.add(custom("DivCustomCaretView", JsonParser.parseString("{\"color\": \"#3366FF\"}").getAsJsonObject()));
      JsonObject gotIt = WidgetApi.text("Got it");
      gotIt.add("action", JsonParser.parseString("{\"log_id\": \"close\"}"));
      items.add(gotIt);
      JsonObject container = new JsonObject();
      container.addProperty("type", "container");
      container.add("items", items);
      JsonObject response = PayServer.document(PayServer.evsanix("onboarding_stories", container,
         JsonParser.parseString("{\"close\": {\"type\": \"DismissAction\"}}")));
      PayServer.answer(exchange, 200, response.toString());
   }

   private static JsonObject custom(String type, JsonObject props) {
      JsonObject div = new JsonObject();
      div.addProperty("type", "custom");
      div.addProperty("custom_type", type);
      div.add("custom_props", props);
      return div;
   }
}
