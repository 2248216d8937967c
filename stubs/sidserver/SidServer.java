// Stand-in for the ID provider's servers that the SDK calls (not rebuilt here): its config server
// and its clickstream collector, on 127.0.0.1. GET /config?stand=<stand> answers the config
// document kept for that stand (404 for a stand it keeps none for); POST /clickstream takes a
// batch of analytics events (a JSON object: meta, profile, data), keeps it and its events, and
// acknowledges it with the count of events taken. POST /log takes a debug log line ({level, message})
// and keeps it.
package sidserver;

import static payserver.PayServer.answer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SidServer {
   private final HttpServer server;
   private final JsonObject configs;
   private final List<JsonObject> events = new ArrayList<>();
   private final List<JsonObject> batches = new ArrayList<>();
   private final List<JsonObject> logs = new ArrayList<>();

   /** Starts on a free port of 127.0.0.1; configs is a JSON object of config documents keyed by stand. */
   public SidServer(String configs) throws IOException {
      this.configs = JsonParser.parseString(configs).getAsJsonObject();
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/config", this::config);
      server.createContext("/clickstream", this::clickstream);
      server.createContext("/log", this::log);
      server.start();
   }

   /** The base URL of the config server (the SDK adds ?stand=). */
   public String configUrl() {
      return base() + "/config";
   }

   /** The URL the SDK posts its events to. */
   public String clickstreamUrl() {
      return base() + "/clickstream";
   }

   /** The events received so far, in order: each batch's data items, as {"event": action, property: value...}. */
   public synchronized List<JsonObject> events() {
      return new ArrayList<>(events);
   }

   /** The URL the SDK posts its debug log lines to. */
   public String logUrl() {
      return base() + "/log";
   }

   /** The debug log lines received so far, in order ({level, message}). */
   public synchronized List<JsonObject> logs() {
      return new ArrayList<>(logs);
   }

   /** The batches received so far, in order, as posted. */
   public synchronized List<JsonObject> batches() {
      return new ArrayList<>(batches);
   }

   private String base() {
      return "http://127.0.0.1:" + server.getAddress().getPort();
   }

   private void config(HttpExchange exchange) throws IOException {
      String query = exchange.getRequestURI().getQuery();
      String stand = query != null && query.startsWith("stand=") ? query.substring(6) : null;
      JsonElement document = stand == null ? null : configs.get(stand);
      if (!"GET".equals(exchange.getRequestMethod()) || document == null) {
         answer(exchange, 404, "{\"error\":\"no config for stand " + stand + "\"}");
      } else {
         answer(exchange, 200, document.toString());
      }
   }

   private void log(HttpExchange exchange) throws IOException {
      JsonObject line;
      try {
         line = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
         line.get("message").getAsString();
      } catch (RuntimeException notALine) {
         answer(exchange, 400, "{\"error\":\"not a log line\"}");
         return;
      }
      synchronized (this) {
         logs.add(line);
      }
      answer(exchange, 200, "{}");
   }

   private void clickstream(HttpExchange exchange) throws IOException {
      JsonObject batch;
      List<JsonObject> taken = new ArrayList<>();
      try {
         batch = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
         for (JsonElement item : batch.getAsJsonArray("data")) {
            JsonObject event = new JsonObject();
            event.add("event", item.getAsJsonObject().get("eventAction"));
            JsonElement properties = item.getAsJsonObject().get("properties");
            if (properties instanceof JsonArray) {
               for (JsonElement property : properties.getAsJsonArray()) {
                  event.add(property.getAsJsonObject().get("key").getAsString(), property.getAsJsonObject().get("value"));
               }
            }
            taken.add(event);
         }
      } catch (RuntimeException notABatch) {
         answer(exchange, 400, "{\"error\":\"not a batch of events\"}");
         return;
      }
      synchronized (this) {
         batches.add(batch);
         events.addAll(taken);
      }
      answer(exchange, 200, "{\"accepted\":" + taken.size() + "}");
   }
}
