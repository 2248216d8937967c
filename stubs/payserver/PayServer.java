// Stand-in for the pay API (not the real service): one small server on 127.0.0.1, a free port,
// started once per JVM by the runner and the tests. Each endpoint the code calls is installed by
// an endpoint file of this folder (QuickPayApi, also the authenticator's endpoints; RedirectApi,
// OrdersApi, ...), which keeps what it was told (tokens issued, keys bound, sessions, orders,
// tickets) and answers each request from that.
// Its base address is handed to the code through the setting (system property) "pay.api.url".
package payserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class PayServer {
   private static PayServer instance;
   private final HttpServer server;

   /** The server of this JVM, started on first use; its address is set as "pay.api.url". */
   public static synchronized PayServer get() throws IOException {
      if (instance == null) {
         instance = new PayServer();
         System.setProperty("pay.api.url", instance.url());
      }
      return instance;
   }

   private PayServer() throws IOException {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      // each endpoint file's endpoints, installed below (one line each)
      new RedirectApi(this);
      QuickPayApi.install(this);
      WidgetApi.install(this);
      QuickPayScreensApi.install(this);
      OrdersApi.install(this);
      BduiActionsApi.install(this);
      new FlexApi(this);
      new FlexViewsApi(this);
      new WebViewApi(this);
      server.start();
   }

   /** The base address, with a trailing slash (requests add their relative paths). */
   public String url() {
      return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
   }

   /** Serves the requests whose path starts with path. */
   public void handle(String path, HttpHandler handler) {
      server.createContext(path, handler);
   }

   /** The request's body as a JSON object (an empty one for an empty body). */
   public static JsonObject body(HttpExchange exchange) throws IOException {
      String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
   }

   public static void answer(HttpExchange exchange, int code, String body) throws IOException {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(code, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(bytes);
      }
   }

   /** A flex document whose content is a card drawn by DivKit ("evsanix"): the div, under logId, with the card's actions. */
   public static JsonObject evsanix(String logId, JsonObject div, JsonElement actions) {
      JsonObject divData = JsonParser.parseString("{\"log_id\": \"" + logId + "\", \"states\": [{\"state_id\": 0}]}").getAsJsonObject();
      divData.getAsJsonArray("states").get(0).getAsJsonObject().add("div", div);
      JsonObject card = new JsonObject();
      card.add("divData", divData);
      card.add("actions", actions);
      JsonObject content = new JsonObject();
      content.addProperty("type", "evsanix");
      content.add("card", card);
      return content;
   }

   /** The answer that carries a document with this content. */
   public static JsonObject document(JsonObject content) {
      JsonObject document = new JsonObject();
      document.add("content", content);
      JsonObject response = new JsonObject();
      response.add("document", document);
      return response;
   }
}
