// Stand-in for the pay API's web view screen and its pages (not the real service), installed in
// PayServer. GET flex/document/webview?page=<name> (or ?url=<address>) answers a screen drawn by
// DivKit ("evsanix" content): a title and a custom div "DivCustomWebView" on the page web/<name> of
// this server (or on the address), whose new windows open in a custom tab, whose console errors are
// reported, and whose error action ("page_failed") shows "Page failed". GET web/checkout answers a page whose link opens a new window
// (window.open) on web/terms, GET web/terms that page; any other page is 404.
package payserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class WebViewApi {
   private final PayServer server;

   WebViewApi(PayServer server) {
      this.server = server;
      server.handle("/flex/document/webview", this::document);
      server.handle("/web/", this::page);
   }

   private void document(HttpExchange exchange) throws IOException {
      String page = "checkout";
      String url = null;
      String query = exchange.getRequestURI().getRawQuery();
      for (String pair : query == null ? new String[0] : query.split("&")) {
         String[] kv = pair.split("=", 2);
         String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
         if (kv[0].equals("page")) page = value;
         if (kv[0].equals("url")) url = value;
      }
      JsonObject props = new JsonObject();
      props.addProperty("url", url != null ? url : server.url() + "web/" + page);
      props.addProperty("allowNewTabType", "SYSTEM_TAB");
      props.add("logConfig", JsonParser.parseString("{\"reportConsoleErrors\": true}"));
      props.add("onErrorAction", JsonParser.parseString("{\"log_id\": \"page_failed\"}"));
      JsonObject webView = new JsonObject();
      webView.addProperty("type", "custom");
      webView.addProperty("custom_type", "DivCustomWebView");
      webView.add("custom_props", props);
      JsonObject div = JsonParser.parseString("{\"type\": \"container\", \"items\": [{\"type\": \"text\", \"text\": \"Checkout\"}]}").getAsJsonObject();
      div.getAsJsonArray("items").add(webView);
      JsonObject response = PayServer.document(PayServer.evsanix("webview", div, JsonParser.parseString("{\"page_failed\": {\"type\": \"UpdateDocumentAction\", \"document\": {\"content\": "
         + "{\"type\": \"debug\", \"message\": \"Page failed\"}}}}")));
      PayServer.answer(exchange, 200, response.toString());
   }

   private void page(HttpExchange exchange) throws IOException {
      String name = exchange.getRequestURI().getPath().substring("/web/".length());
      String html;
      switch (name) {
         case "checkout":
            html = "<html><body><h1>Checkout</h1><a href=\"#\" onclick=\"window.open('/web/terms')\">Terms</a></body></html>";
            break;
         case "terms":
            html = "<html><body><h1>Terms</h1></body></html>";
            break;
         default:
            html = null;
      }
      byte[] bytes = (html != null ? html : "<html><body>No page " + name + "</body></html>").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      exchange.sendResponseHeaders(html != null ? 200 : 404, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(bytes);
      }
   }
}
