// Stand-in for the pay API's quick pay widget endpoints (not the real service), installed on PayServer.
// The promo banner answers a signed-in request (an Authorization header) with a div layout built from
// what the request names: its component, size and placement, and whether quick pay is activated. The
// active payment method badge and the payment methods widget answer from the user's quick pay setting
// (QuickPayApi): on or off. A request without a session is refused with 401, as the service does when
// its token is stale. Their texts carry the widgets' div actions: the promo banner's click (an
// unauthorized one, with a sign-in, while the user has bound no regular key), its loyalty program,
// the payment methods' choice, and, while quick pay is on, a remote action that turns it off; the
// promo banner and the payment methods send an external event when they are shown. The payment
// methods' title reports the widget expanded, the badge's size line sends an analytics event with
// the active order's id.
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

public final class WidgetApi {
   private WidgetApi() {}

   public static void install(PayServer server) {
      server.handle("/pay/v1/public/widgets/quickpay/promo-banner", WidgetApi::promoBanner);
      server.handle("/pay/v1/public/widgets/quickpay/active-payment-method", WidgetApi::badge);
      server.handle("/pay/v1/public/widgets/quickpay/payment-methods", WidgetApi::paymentMethods);
   }

   private static final java.util.concurrent.atomic.AtomicInteger badgeLoads = new java.util.concurrent.atomic.AtomicInteger();

   /** How many badge loads were answered so far (for tests). */
   public static int badgeLoads() {
      return badgeLoads.get();
   }

   private static void badge(HttpExchange exchange) throws IOException {
      badgeLoads.incrementAndGet();
      String user = user(exchange);
      if (user == null) return;
      String size = exchange.getRequestURI().getQuery().replace("size=", "");
      JsonArray items = new JsonArray();
      JsonObject status = text(QuickPayApi.enabled(user) ? "Quick pay is on" : "Quick pay is off");
      status.addProperty("id", "badge");
      items.add(status);
      // Its size line reports an analytics event with the active order's id (a widget variable).
      JsonObject clicked = new JsonObject();
      clicked.addProperty("size", size);
      clicked.addProperty("order", "@{currentTransactionId}");
      items.add(action(text("badge " + size), "analytics", event("active_payment_method_badge_clicked", clicked)));
      PayServer.answer(exchange, 200, card("active_payment_method_badge", items, null).toString());
   }

   private static void paymentMethods(HttpExchange exchange) throws IOException {
      String user = user(exchange);
      if (user == null) return;
      boolean showActive = PayServer.body(exchange).get("show_active_payment_method").getAsBoolean();
      JsonArray items = new JsonArray();
      // Its title reports the widget expanded.
      JsonObject expand = new JsonObject();
      expand.addProperty("isExpanded", true);
      items.add(action(text("Payment methods"), "quick_pay_report_expand_state_change", expand));
      JsonObject params = new JsonObject();
      params.addProperty("method", QuickPayApi.enabled(user) ? "quick_pay" : "card");
      items.add(action(text(QuickPayApi.enabled(user) ? "Pay in one tap with quick pay" : "Turn on quick pay to pay in one tap"),
         "send_external_event", event("payment_method_selected", params)));
      if (showActive) items.add(text("Active: quick pay " + (QuickPayApi.enabled(user) ? "on" : "off")));
      if (QuickPayApi.enabled(user)) {
         // Turning quick pay off is a remote action to the settings.
         JsonObject off = new JsonObject();
         off.addProperty("path", "pay/v1/quickpay/settings");
         off.addProperty("method", "POST");
         JsonObject body = new JsonObject();
         body.addProperty("enabled", false);
         off.add("body", body);
         items.add(action(text("Turn off quick pay"), "remote_action", off));
      }
      JsonObject shown = new JsonObject();
      shown.addProperty("component_type", "payment_methods");
      PayServer.answer(exchange, 200, card("payment_methods_widget", items, event("widget_shown", shown)).toString());
   }

   /** The user's OAuth token, or null after answering 401 when the request has no session. */
   private static String user(HttpExchange exchange) throws IOException {
      String header = exchange.getRequestHeaders().getFirst("Authorization");
      if (header == null) {
         PayServer.answer(exchange, 401, "{\"code\": 401, \"status\": \"fail\", \"message\": \"UNAUTHORIZED\"}");
         return null;
      }
      return header.replace("OAuth ", "");
   }

   private static void promoBanner(HttpExchange exchange) throws IOException {
      String user = user(exchange);
      if (user == null) return;
      JsonObject body = PayServer.body(exchange);
      boolean activated = "true".equals(exchange.getRequestHeaders().getFirst("X-Quick-Pay-Activated"));
      String component = body.get("component_id").getAsString();
      JsonArray items = new JsonArray();
      JsonObject params = new JsonObject();
      params.addProperty("component_id", component);
      params.addProperty("component_type", "promo_banner");
      if (QuickPayApi.bound(user)) {
         items.add(action(text(activated ? "Pay in one tap: " + component : "Turn on quick pay: " + component), "send_external_event",
            event("promo_banner_clicked_authorized", params)));
      } else {
         items.add(action(text("Sign in to pay in one tap: " + component), "send_external_event", event("promo_banner_clicked_unauthorized", params)));
         items.add(action(text("Authorize"), "authorize", null));
      }
      items.add(action(text("Loyalty program"), "send_external_event", event("show_loyalty", params)));
      items.add(text("size " + body.get("size").getAsString()
         + (body.has("placement") ? ", placement " + body.get("placement").getAsString() : "")));
      PayServer.answer(exchange, 200, card("promo_banner_" + component, items, event("promo_banner_shown", params)).toString());
   }

   /** A widget's div JSON: one container of the items, whose being shown sends the external event shown (if any). */
   private static JsonObject card(String logId, JsonArray items, JsonObject shown) {
      JsonObject container = new JsonObject();
      container.addProperty("type", "container");
      container.add("items", items);
      if (shown != null) {
         JsonArray visibility = new JsonArray();
         visibility.add(action(new JsonObject(), "send_external_event", shown).getAsJsonObject("action"));
         container.add("visibility_actions", visibility);
      }
      JsonObject state = new JsonObject();
      state.addProperty("state_id", 0);
      state.add("div", container);
      JsonArray states = new JsonArray();
      states.add(state);
      JsonObject card = new JsonObject();
      card.addProperty("log_id", logId);
      card.add("states", states);
      JsonObject reply = new JsonObject();
      reply.add("card", card);
      reply.add("templates", new JsonObject());
      return reply;
   }

   /** The div with an action to the app's handler of that name, with its payload. */
   private static JsonObject action(JsonObject div, String handler, JsonObject payload) {
      JsonObject action = new JsonObject();
      action.addProperty("log_id", handler);
      action.addProperty("url", "action://" + handler);
      if (payload != null) action.add("payload", payload);
      div.add("action", action);
      return div;
   }

   private static JsonObject event(String name, JsonObject params) {
      JsonObject payload = new JsonObject();
      payload.addProperty("event_name", name);
      payload.add("params", params);
      return payload;
   }

   static JsonObject text(String value) {
      JsonObject text = new JsonObject();
      text.addProperty("type", "text");
      text.addProperty("text", value);
      return text;
   }
}
