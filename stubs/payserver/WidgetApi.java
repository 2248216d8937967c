// Stand-in for the pay API's quick pay widget endpoints (not the real service), installed on PayServer.
// The promo banner answers a signed-in request (an Authorization header) with a div layout built from
// what the request names: its component, size and placement, and whether quick pay is activated. A
// request without a session is refused with 401, as the service does when its token is stale.
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

public final class WidgetApi {
   private WidgetApi() {}

   public static void install(PayServer server) {
      server.handle("/pay/v1/public/widgets/quickpay/promo-banner", WidgetApi::promoBanner);
   }

   private static void promoBanner(HttpExchange exchange) throws IOException {
      if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
         PayServer.answer(exchange, 401, "{\"code\": 401, \"status\": \"fail\", \"message\": \"UNAUTHORIZED\"}");
         return;
      }
      JsonObject body = PayServer.body(exchange);
      boolean activated = "true".equals(exchange.getRequestHeaders().getFirst("X-Quick-Pay-Activated"));
      String component = body.get("component_id").getAsString();
      JsonArray items = new JsonArray();
      items.add(text(activated ? "Pay in one tap: " + component : "Turn on quick pay: " + component));
      items.add(text("size " + body.get("size").getAsString()
         + (body.has("placement") ? ", placement " + body.get("placement").getAsString() : "")));
      JsonObject container = new JsonObject();
      container.addProperty("type", "container");
      container.add("items", items);
      JsonObject state = new JsonObject();
      state.addProperty("state_id", 0);
      state.add("div", container);
      JsonArray states = new JsonArray();
      states.add(state);
      JsonObject card = new JsonObject();
      card.addProperty("log_id", "promo_banner_" + component);
      card.add("states", states);
      JsonObject reply = new JsonObject();
      reply.add("card", card);
      reply.add("templates", new JsonObject());
      PayServer.answer(exchange, 200, reply.toString());
   }

   private static JsonObject text(String value) {
      JsonObject text = new JsonObject();
      text.addProperty("type", "text");
      text.addProperty("text", value);
      return text;
   }
}
