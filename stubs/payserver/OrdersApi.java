// Stand-in for the pay API's quick pay orders (not the real service), installed on PayServer. A
// merchant's cashier (the runner's "cashier") takes a pay ticket the user showed (its number or its
// CPQR) and the order it makes is kept for the user the ticket was issued to, with the status the
// payment is in: PENDING, then SUCCESS or FAILED. "pay/v1/quickpay/orders?active=true" answers the
// user's pending orders, "pay/v1/quickpay/order/<transaction id>" the status of one of the user's
// orders (404 for another's).
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OrdersApi {
   private static final class Order {
      final String user;
      final String transactionId;
      final String checkoutOrderId;
      String status;

      Order(String user, String transactionId, String checkoutOrderId) {
         this.user = user;
         this.transactionId = transactionId;
         this.checkoutOrderId = checkoutOrderId;
      }
   }

   private static final Map<String, Order> byTicket = new LinkedHashMap<>();

   public static void install(PayServer server) {
      server.handle("/pay/v1/quickpay/orders", OrdersApi::active);
      server.handle("/pay/v1/quickpay/order/", OrdersApi::status);
   }

   /** The cashier charges the pay ticket: its order (made on the first charge) gets the status; null when no user holds the ticket. */
   public static synchronized String cashier(String ticket, String status) {
      Order order = byTicket.get(ticket);
      if (order == null) {
         String user = QuickPayApi.owner(ticket);
         if (user == null) return null;
         int n = byTicket.size() + 1;
         order = new Order(user, "tx-" + n, "checkout-" + n);
         byTicket.put(ticket, order);
      }
      order.status = status;
      return order.transactionId;
   }

   private static synchronized void active(HttpExchange exchange) throws IOException {
      String user = user(exchange);
      JsonArray orders = new JsonArray();
      for (Order order : byTicket.values()) {
         if (order.user.equals(user) && "PENDING".equals(order.status)) orders.add(json(order));
      }
      JsonObject body = new JsonObject();
      body.add("orders", orders);
      PayServer.answer(exchange, 200, body.toString());
   }

   private static synchronized void status(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      String transactionId = path.substring(path.lastIndexOf('/') + 1);
      String user = user(exchange);
      for (Order order : byTicket.values()) {
         if (order.transactionId.equals(transactionId) && order.user.equals(user)) {
            JsonObject status = new JsonObject();
            status.addProperty("status", order.status);
            status.addProperty("transaction_id", order.transactionId);
            status.addProperty("is_retryable", "FAILED".equals(order.status));
            JsonObject body = new JsonObject();
            body.add("order", status);
            PayServer.answer(exchange, 200, body.toString());
            return;
         }
      }
      PayServer.answer(exchange, 404, "{\"code\":\"ORDER_NOT_FOUND\"}");
   }

   private static JsonObject json(Order order) {
      JsonObject json = new JsonObject();
      json.addProperty("status", order.status);
      json.addProperty("transaction_id", order.transactionId);
      json.addProperty("url", "https://pay.example/orders/" + order.checkoutOrderId);
      json.addProperty("checkout_order_id", order.checkoutOrderId);
      return json;
   }

   private static String user(HttpExchange exchange) {
      String header = exchange.getRequestHeaders().getFirst("Authorization");
      return header != null && header.startsWith("OAuth ") ? header.substring(6) : "";
   }
}
