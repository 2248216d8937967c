// Stand-in for the radar positioning server that ru.alneria.sdk calls (not rebuilt here), on
// 127.0.0.1. POST /v2/geolocation?key=<key> takes a radar request (the Wi-Fi access points and cell
// towers seen) and answers the mean position of the access points and cells it was told about:
// 200 with the location (accuracy 25 m when an access point is known, else 500 m), 204 when it
// knows none of them, 400 for a body it cannot read or a missing key, 403 for another key.
package radarserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class RadarServer {
   private final HttpServer server;
   private final String apiKey;
   private final Map<String, double[]> accessPoints = new HashMap<>();
   private final Map<Long, double[]> cells = new HashMap<>();
   private int requests;

   /** Starts on a free port of 127.0.0.1, taking requests made with apiKey. */
   public RadarServer(String apiKey) throws IOException {
      this.apiKey = apiKey;
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/v2/geolocation", this::geolocation);
      server.start();
   }

   /** The base URL (the SDK adds /v2/geolocation?key=). */
   public String baseUrl() {
      return "http://127.0.0.1:" + server.getAddress().getPort();
   }

   public synchronized void knowAccessPoint(String macAddress, double latitude, double longitude) {
      accessPoints.put(macAddress, new double[] {latitude, longitude});
   }

   public synchronized void knowCell(long cellId, double latitude, double longitude) {
      cells.put(cellId, new double[] {latitude, longitude});
   }

   /** The geolocation requests received so far. */
   public synchronized int requests() {
      return requests;
   }

   public void stop() {
      server.stop(0);
   }

   private void geolocation(HttpExchange exchange) throws IOException {
      String query = exchange.getRequestURI().getQuery();
      String key = query != null && query.startsWith("key=") ? query.substring(4) : null;
      JsonObject request;
      try {
         request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
      } catch (RuntimeException notJson) {
         request = null;
      }
      synchronized (this) {
         requests++;
      }
      if (!"POST".equals(exchange.getRequestMethod()) || key == null || request == null) {
         answer(exchange, 400, "{\"state\":\"bad_request\",\"statusCode\":400,\"error\":{\"description\":\"" + (key == null ? "no key" : "not a radar request") + "\"}}");
         return;
      }
      if (!key.equals(apiKey)) {
         answer(exchange, 403, "{\"state\":\"invalid_api_key\",\"statusCode\":403}");
         return;
      }
      double latitude = 0, longitude = 0;
      int known = 0;
      boolean wifi = false;
      synchronized (this) {
         if (request.has("wifiAccessPoints") && request.get("wifiAccessPoints").isJsonArray()) {
            for (JsonElement ap : request.getAsJsonArray("wifiAccessPoints")) {
               double[] point = accessPoints.get(ap.getAsJsonObject().get("macAddress").getAsString());
               if (point != null) {
                  latitude += point[0];
                  longitude += point[1];
                  known++;
                  wifi = true;
               }
            }
         }
         JsonElement network = request.get("mobileNetwork");
         if (network != null && network.isJsonObject()) {
            for (JsonElement cell : network.getAsJsonObject().getAsJsonArray("cellTowers")) {
               double[] point = cells.get(cell.getAsJsonObject().get("cellID").getAsLong());
               if (point != null) {
                  latitude += point[0];
                  longitude += point[1];
                  known++;
               }
            }
         }
      }
      if (known == 0) {
         answer(exchange, 204, null);
         return;
      }
      JsonObject location = new JsonObject();
      location.addProperty("latitude", latitude / known);
      location.addProperty("longitude", longitude / known);
      location.addProperty("accuracy", wifi ? 25.0 : 500.0);
      JsonObject response = new JsonObject();
      response.addProperty("state", "located");
      response.addProperty("statusCode", 200);
      response.add("location", location);
      answer(exchange, 200, response.toString());
   }

   private static void answer(HttpExchange exchange, int code, String body) throws IOException {
      byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(code, body == null ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(bytes);
      }
   }
}
