// Stand-in for the pay API's quick pay screens (not the real service), installed on PayServer: the
// flex documents of the quick pay sheet, GET or POST flex/document/pay/v1/screens/quickpay/<screen>.
// "onboarding-stories" is the stories shown once quick pay is turned on for a user who signed in to
// do so: an evsanix card with a story per quick pay feature and a "Got it" text. Any other screen
// is 404.
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
      items.add(text("Quick pay is on"));
      for (int i = 0; i < count; i++) items.add(text((i + 1) + "/" + count + " " + STORIES.get(i)));
      items.add(text("Got it"));
      JsonObject container = new JsonObject();
      container.addProperty("type", "container");
      container.add("items", items);
      JsonObject response = PayServer.document(PayServer.evsanix("onboarding_stories", container, new JsonObject()));
      PayServer.answer(exchange, 200, response.toString());
   }

   private static JsonObject text(String text) {
      JsonObject div = new JsonObject();
      div.addProperty("type", "text");
      div.addProperty("text", text);
      return div;
   }
}
