// Stand-in for the pay API's redirect payment endpoints (not the real service), installed in
// PayServer. It keeps the orders it created from the payment URLs it was asked about, and their
// status, which the user changes on the payment page (the runner plays the page: pay or cancel).
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RedirectApi {
   /** An order created for a payment URL; status PENDING, SUCCESSFUL or FAILED. */
   public static final class Order {
      public final String id;
      public final String paymentUrl;
      public volatile String status = "PENDING";

      Order(String id, String paymentUrl) {
         this.id = id;
         this.paymentUrl = paymentUrl;
      }
   }

   private static RedirectApi current;
   private final Map<String, Order> orders = new LinkedHashMap<>();

   /** The endpoints of this JVM's pay server. */
   public static synchronized RedirectApi get() throws IOException {
      PayServer.get();
      return current;
   }

   RedirectApi(PayServer server) {
      current = this;
      server.handle("/pay/v1/redirect/config", exchange -> {
         String merchant = query(exchange, "merchant_id");
         JsonObject config = new JsonObject();
         config.add("apps", new JsonArray());
         config.add("features", new JsonArray());
         config.addProperty("browser_redirect_enabled", true);
         config.addProperty("merchant_client_id", "client-" + merchant);
         PayServer.answer(exchange, 200, config.toString());
      });
      server.handle("/pay/v1/redirect/orders/status", exchange -> {
         Order order = order(query(exchange, "payment_url"));
         JsonObject answer = new JsonObject();
         answer.addProperty("status", order.status);
         answer.addProperty("order_id", order.id);
         PayServer.answer(exchange, 200, answer.toString());
      });
      server.handle("/pay/v1/redirect/orders", exchange -> {
         String paymentUrl = PayServer.body(exchange).get("payment_url").getAsString();
         Order order = order(paymentUrl);
         JsonObject answer = new JsonObject();
         answer.addProperty("order_id", order.id);
         answer.addProperty("order_token", "token-" + order.id);
         answer.addProperty("merchant_id", String.valueOf(parameter(URI.create(paymentUrl).getRawQuery(), "merchant_id")));
         answer.addProperty("long_url", paymentUrl);
         PayServer.answer(exchange, 200, answer.toString());
      });
      server.handle("/pay/v1/redirect/id", exchange -> {
         JsonObject answer = new JsonObject();
         answer.addProperty("redirect_id", "redirect-" + PayServer.body(exchange).get("order_id").getAsString());
         PayServer.answer(exchange, 200, answer.toString());
      });
      // The merchant's payment methods, as its public data lists them.
      server.handle("/api/v1/merchants/", exchange -> {
         JsonObject answer = new JsonObject();
         JsonArray types = new JsonArray();
         types.add("CARD");
         types.add("SPLIT");
         answer.add("types", types);
         PayServer.answer(exchange, 200, answer.toString());
      });
      // No cashback is offered on the button.
      server.handle("/api/v1/cashback/button", exchange -> PayServer.answer(exchange, 200, "{\"category\": \"\"}"));
   }

   /** The order of a payment URL, created on first sight. */
   public synchronized Order order(String paymentUrl) {
      return orders.computeIfAbsent(paymentUrl, url -> new Order("order-" + (orders.size() + 1), url));
   }

   /** The user paid the order on the payment page. */
   public void pay(String paymentUrl) {
      order(paymentUrl).status = "SUCCESSFUL";
   }

   /** The user cancelled the payment on the payment page. */
   public void cancel(String paymentUrl) {
      order(paymentUrl).status = "FAILED";
   }

   private static String query(HttpExchange exchange, String name) {
      return parameter(exchange.getRequestURI().getRawQuery(), name);
   }

   static String parameter(String rawQuery, String name) {
      if (rawQuery == null) return null;
      for (String pair : rawQuery.split("&")) {
         String[] kv = pair.split("=", 2);
         if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
      }
      return null;
   }
}
