// Stand-in for the pay API's flex endpoints (not the real service), installed in PayServer.
// GET or POST flex/document/<path>?<params> answers the document (screen) the query asks for, built
// from the query: "quickpay" (params amount, session; a POST body's amount and state are shown too) is the
// quick pay screen, counted per session so a reload shows a new load, cached in memory and on disk
// and fresh for 60 s per session and amount (document-cache-control, document-cache-query-params-vary), with the session in its data and, in its shared data, the trackingId that a POST's
// "data" sent; with param portion, a portion of it (see portion());
// "card" (param amount) is the quick pay card drawn by DivKit ("evsanix"
// content, faded in when shown): the amount and a div per card, whose action names the remote
// "pay" with that card (its fallback a DeferredDecodedAction);
// "broken" is a document whose content no client knows; any other path is 404.
// POST flex/action/<path> answers a remote action: "pay" pays the amount of the body (its feedback
// a DeferredDecodingAction: the document update as text), and fails with 402 when the body's card is "declined".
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

final class FlexApi {
   private final Map<String, Integer> loads = new HashMap<>();

   FlexApi(PayServer server) {
      server.handle("/flex/document/", this::document);
      server.handle("/flex/action/", this::action);
   }

   private synchronized void document(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath().substring("/flex/document/".length());
      Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
      JsonObject body = PayServer.body(exchange);
      switch (path) {
         case "quickpay": {
            String session = query.getOrDefault("session", "none");
            if (query.containsKey("portion")) {
               portion(exchange, query.get("portion"), body);
               break;
            }
            int load = loads.merge(session, 1, Integer::sum);
            String amount = body.has("amount") ? body.get("amount").getAsString() : query.getOrDefault("amount", "0");
            exchange.getResponseHeaders().set("document-cache-control", "allow-cache, fresh-time=60, cache-mode=in-memory|disk");
            exchange.getResponseHeaders().set("document-cache-query-params-vary", "session, amount");
            // The screen state the client sends ("state"), when it holds any, is shown too.
            boolean stateSent = body.has("state") && body.get("state").isJsonObject() && body.getAsJsonObject("state").size() > 0;
            String state = stateSent ? ", state " + body.get("state") : "";
            JsonObject response = PayServer.document(debug("Pay " + amount + " RUB", "session " + session + ", load " + load + state));
            JsonObject data = new JsonObject();
            data.addProperty("session", session);
            response.getAsJsonObject("document").add("data", data);
            // The tracking id a request sends back (a content update the client measures) is answered in the shared data.
            JsonObject sent = body.has("data") ? body.getAsJsonObject("data") : new JsonObject();
            if (sent.has("trackingId")) {
               JsonObject shared = new JsonObject();
               shared.add("trackingId", sent.get("trackingId"));
               response.getAsJsonObject("document").add("shared", shared);
            }
            PayServer.answer(exchange, 200, response.toString());
            break;
         }
         case "card":
            PayServer.answer(exchange, 200, PayServer.document(card(query.getOrDefault("amount", "0"))).toString());
            break;
         case "broken": {
            JsonObject content = new JsonObject();
            content.addProperty("type", "hologram");
            PayServer.answer(exchange, 200, PayServer.document(content).toString());
            break;
         }
         default:
            PayServer.answer(exchange, 404, "{\"error\":\"no document " + path + "\"}");
      }
   }

   // A portion of the quick pay screen: "cards" lists the cards of the session the document's data
   // (sent back as "data") names; any other portion is 404.
   private void portion(HttpExchange exchange, String name, JsonObject body) throws IOException {
      if (!name.equals("cards")) {
         PayServer.answer(exchange, 404, "{\"error\":\"no portion " + name + "\"}");
         return;
      }
      JsonObject data = body.has("data") ? body.getAsJsonObject("data") : new JsonObject();
      String session = data.has("session") ? data.get("session").getAsString() : "none";
      PayServer.answer(exchange, 200, PayServer.document(debug("Cards of session " + session, "Visa 4111, Mir 2200")).toString());
   }

   private void action(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath().substring("/flex/action/".length());
      JsonObject body = PayServer.body(exchange);
      JsonObject fields = body.has("body") ? body.getAsJsonObject("body") : new JsonObject();
      if (!path.equals("pay")) {
         PayServer.answer(exchange, 404, "{\"error\":\"no action " + path + "\"}");
         return;
      }
      if (fields.has("card") && fields.get("card").getAsString().equals("declined")) {
         PayServer.answer(exchange, 402, "{\"error\":\"card declined\"}");
         return;
      }
      String amount = fields.has("amount") ? fields.get("amount").getAsString() : "0";
      JsonObject document = new JsonObject();
      document.add("content", debug("Paid " + amount + " RUB", null));
      JsonObject update = new JsonObject();
      update.addProperty("type", "UpdateDocumentAction");
      update.add("document", document);
      // The feedback's action comes as text, decoded by the client when it runs.
      JsonObject deferred = new JsonObject();
      deferred.addProperty("type", "DeferredDecodingAction");
      deferred.addProperty("actionRaw", update.toString());
      JsonObject feedback = new JsonObject();
      feedback.add("action", deferred);
      PayServer.answer(exchange, 200, feedback.toString());
   }

   private static JsonObject card(String amount) {
      JsonArray items = new JsonArray();
      items.add(JsonParser.parseString("{\"type\": \"text\", \"text\": \"Pay " + amount + " RUB\"}"));
      JsonObject actions = new JsonObject();
      for (String[] card : new String[][] {{"Visa 4111", "4111"}, {"Mir 2200 (declined)", "declined"}}) {
         items.add(JsonParser.parseString("{\"type\": \"text\", \"text\": \"" + card[0] + "\", \"action\": {\"log_id\": \"pay_" + card[1] + "\"}}"));
         actions.add("pay_" + card[1], JsonParser.parseString("{\"type\": \"RemoteAction\", \"query\": {\"path\": \"pay\", \"body\": {\"amount\": \"" + amount
            + "\", \"card\": \"" + card[1] + "\"}}, \"fallback\": {\"type\": \"DeferredDecodedAction\", \"action\": {\"type\": \"UpdateDocumentAction\", \"document\": {\"content\": "
            + debug("Payment failed", card[0]) + "}}}}"));
      }
      JsonObject container = new JsonObject();
      container.addProperty("type", "container");
      container.add("items", items);
      JsonObject content = PayServer.evsanix("quickpay_card", container, actions);
      content.add("animations", JsonParser.parseString("{\"onShow\": {\"type\": \"generic\", \"duration\": 300, \"delay\": 0, \"interpolator\": \"easeOut\", \"alpha\": {\"start\": 0, \"end\": 1}}}"));
      return content;
   }

   private static JsonObject debug(String message, String details) {
      JsonObject content = new JsonObject();
      content.addProperty("type", "debug");
      content.addProperty("message", message);
      content.addProperty("details", details);
      return content;
   }

   private static Map<String, String> query(String raw) {
      Map<String, String> params = new HashMap<>();
      if (raw == null) return params;
      for (String pair : raw.split("&")) {
         String[] kv = pair.split("=", 2);
         params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
      }
      return params;
   }
}
