// Stand-in for the pay API's flex screens with views (not the real service), installed in PayServer.
// GET flex/document/screen?amount=<a> answers the quick pay screen built from the query: an evsanix
// scaffold (a top bar "Quick pay" faded in, a bottom bar with the total and a "Confirm" div whose
// action updates the bottom bar by a div patch: "Confirmed <a> RUB"; colors per theme) around the
// quick pay card, whose "Add tip" runs the shared action template "setTotal" (a new bottom bar drawn
// with the div template "bar_line", which the document shares unless the request's data lists it
// among its "knownTemplates"). GET flex/document/plain answers a debug content in a default scaffold.
// flex/document/pay/v1/screens/quickpay/cards, the quick pay sheet's screen of the user's cards (its
// onboarding stories' card goes forward to it, QuickPayScreensApi), answers a sections feed in an evsanix scaffold (top bar "Cards", faded in): a section
// "intro", a grid of sections (a LayoutableSection "grid" of two columns: "methods", four snippets in
// two columns across both, then "bonus" and "limits" side by side), a section "header" whose snippet sticks to the top (sticking, it sets the top bar to
// "Cards: all"; unsticking, back), and a section "cards" of 30 cards (card 20's "Make default" updates the
// section by an action: its portion asked for with {"card": "card20", "label": "Card 20 (default)"}); the
// document comes in by a fade (its "transitionSettings"); a portion asking for sections
// (POST {"sections": [{"raw": {"id": <section>}, "refreshParams": {"card": <id>, "label": <text>}}]})
// answers those sections with the named card showing that label.
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;

final class FlexViewsApi {
   /** The scaffold's show animation: its top bar fades in. */
   private static final String TOP_BAR_FADES_IN = "{\"topView\": {\"onShow\": {\"type\": \"generic\", \"duration\": 300, \"delay\": 0, \"interpolator\": \"easeOut\","
      + " \"alpha\": {\"start\": 0, \"end\": 1}}}}";

   FlexViewsApi(PayServer server) {
      server.handle("/flex/document/screen", this::screen);
      server.handle("/flex/document/plain", this::plain);
      server.handle("/flex/document/pay/v1/screens/quickpay/cards", this::feed);
   }

   private void screen(HttpExchange exchange) throws IOException {
      String raw = exchange.getRequestURI().getRawQuery();
      String amount = raw != null && raw.startsWith("amount=") ? raw.substring("amount=".length()) : "0";
      JsonObject scaffold = new JsonObject();
      scaffold.addProperty("type", "EvsanixScaffold");
      scaffold.add("topView", snippet("top", container("{\"type\": \"text\", \"text\": \"Quick pay\"}"), null));
      scaffold.add("topPadding", JsonParser.parseString("{\"value\": {\"type\": \"absolute\", \"absolute\": 56}}"));
      JsonObject confirm = JsonParser.parseString("{\"UpdateBottom\": {\"type\": \"UpdateEvsanixScaffoldAction\", \"updateScaffoldConfig\": {\"bottomView\": true},"
         + " \"scaffold\": {\"topPadding\": null, \"bottomPadding\": null, \"bottomView\": {\"id\": \"bottom\", \"divPatch\": {\"changes\": [{\"id\": \"confirm\", \"items\": [{\"type\": \"text\", \"text\": \"Confirmed "
         + amount + " RUB\"}]}]}}}}}").getAsJsonObject();
      scaffold.add("bottomView", snippet("bottom", container("{\"type\": \"text\", \"text\": \"Total " + amount + " RUB\"}",
         "{\"type\": \"text\", \"id\": \"confirm\", \"text\": \"Confirm\", \"action\": {\"log_id\": \"UpdateBottom\"}}"), confirm));
      scaffold.add("bottomPadding", JsonParser.parseString("{\"value\": {\"type\": \"relative\", \"relative\": 1.0}}"));
      scaffold.add("backgroundColor", JsonParser.parseString("{\"light\": \"#FFFFFF\", \"dark\": \"#121212\"}"));
      scaffold.add("animations", JsonParser.parseString(TOP_BAR_FADES_IN));
      int tipped = Integer.parseInt(amount) + 50;
      JsonObject content = JsonParser.parseString("{\"type\": \"evsanix\", \"card\": {\"divData\": {\"log_id\": \"card\", \"states\": [{\"state_id\": 0, \"div\": "
         + container("{\"type\": \"text\", \"text\": \"Visa 4111\"}", "{\"type\": \"text\", \"text\": \"Add tip\", \"action\": {\"log_id\": \"tip\"}}")
         + "}]}, \"actions\": {\"tip\": {\"type\": \"TemplatedAction\", \"templateId\": \"setTotal\", \"params\": {\"total\": \"Total " + tipped + " RUB\"}}}}}").getAsJsonObject();
      JsonObject response = response(content, scaffold);
      JsonObject shared = JsonParser.parseString("{\"actionTemplates\": {\"setTotal\": {\"type\": \"UpdateEvsanixScaffoldAction\", \"updateScaffoldConfig\": {\"bottomView\": true},"
         + " \"scaffold\": {\"topPadding\": null, \"bottomPadding\": null, \"bottomView\": " + snippet("bottom", container("{\"type\": \"bar_line\", \"label\": \"%%%total%%%\"}"), null)
         + "}}}}").getAsJsonObject();
      JsonObject body = PayServer.body(exchange);
      JsonObject data = body.has("data") ? body.getAsJsonObject("data") : new JsonObject();
      if (!data.has("knownTemplates") || !data.getAsJsonArray("knownTemplates").toString().contains("\"bar_line\"")) {
         shared.add("evsanixTemplates", JsonParser.parseString("{\"bar_line\": {\"type\": \"text\", \"$text\": \"label\"}}"));
      }
      response.getAsJsonObject("document").add("shared", shared);
      PayServer.answer(exchange, 200, response.toString());
   }

   private void plain(HttpExchange exchange) throws IOException {
      JsonObject content = JsonParser.parseString("{\"type\": \"debug\", \"message\": \"Plain screen\"}").getAsJsonObject();
      JsonObject scaffold = JsonParser.parseString("{\"type\": \"DefaultScaffold\", \"backgroundColor\": \"#EEEEEE\"}").getAsJsonObject();
      PayServer.answer(exchange, 200, response(content, scaffold).toString());
   }

   private void feed(HttpExchange exchange) throws IOException {
      JsonObject body = PayServer.body(exchange);
      JsonArray sections = new JsonArray();
      if (body.has("sections")) {
         // A portion: the sections asked for, the named card relabelled.
         for (var asked : body.getAsJsonArray("sections")) {
            JsonObject raw = asked.getAsJsonObject().getAsJsonObject("raw");
            JsonObject params = asked.getAsJsonObject().has("refreshParams") && asked.getAsJsonObject().get("refreshParams").isJsonObject()
               ? asked.getAsJsonObject().getAsJsonObject("refreshParams") : new JsonObject();
            if (raw != null && "cards".equals(raw.get("id").getAsString()) && params.has("card")) {
               JsonArray content = new JsonArray();
               content.add(snippet(params.get("card").getAsString(), container(text(params.get("label").getAsString())), null));
               sections.add(section("cards", content));
            }
         }
      } else {
         JsonArray intro = new JsonArray();
         intro.add(snippet("welcome", container(text("Your cards"), text("Pick one to pay with")), null));
         sections.add(section("intro", intro));
         // The grid: "methods" across both columns (its four in two columns), "bonus" and "limits" side by side under it.
         JsonArray methods = new JsonArray();
         for (String method : new String[] {"Top up", "Transfer", "History", "Limits"}) {
            methods.add(snippet(method.toLowerCase().replace(' ', '_'), container(text(method)), null));
         }
         JsonArray cells = new JsonArray();
         cells.add(section("methods", methods, "{\"columnCount\": 2, \"columnSpan\": 2, \"itemHorizontalSpacing\": 8, \"itemVerticalSpacing\": 8}"));
         cells.add(section("bonus", single(snippet("bonus", container(text("Bonus"), text("120 points")), null)), "{\"columnSpan\": 1}"));
         cells.add(section("limits", single(snippet("limit", container(text("Limit")), null)), "{\"columnSpan\": 1}"));
         JsonObject grid = JsonParser.parseString("{\"type\": \"LayoutableSection\", \"id\": \"grid\", \"gridLayout\": {\"columnCount\": 2,"
            + " \"sectionHorizontalSpacing\": 16, \"sectionVerticalSpacing\": 16, \"contentInsets\": {\"left\": 16, \"right\": 16}}}").getAsJsonObject();
         grid.add("sections", cells);
         sections.add(grid);
         JsonObject header = snippet("title", container(text("All cards")), null);
         header.add("behaviours", JsonParser.parseString("[{\"type\": \"stickyForDocumentStart\", \"onStick\": " + topBar("Cards: all")
            + ", \"onUnstick\": " + topBar("Cards") + "}]"));
         JsonArray headerContent = new JsonArray();
         headerContent.add(header);
         sections.add(section("header", headerContent));
         JsonArray cards = new JsonArray();
         for (int i = 1; i <= 30; i++) {
            cards.add(i == 20
               ? snippet("card20", container(text("Card 20"), text("Visa 4120"), "{\"type\": \"text\", \"text\": \"Make default\", \"action\": {\"log_id\": \"default\"}}"),
                  JsonParser.parseString("{\"default\": {\"type\": \"UpdateSectionAction\", \"sectionId\": \"cards\", \"params\": {\"card\": \"card20\", \"label\": \"Card 20 (default)\"}}}").getAsJsonObject())
               : snippet("card" + i, container(text("Card " + i), text("Visa 4" + (100 + i))), null));
         }
         sections.add(section("cards", cards));
      }
      JsonObject content = new JsonObject();
      content.addProperty("type", "sections");
      content.add("sections", sections);
      JsonObject scaffold = new JsonObject();
      scaffold.addProperty("type", "EvsanixScaffold");
      scaffold.add("topView", snippet("top", container(text("Cards")), null));
      scaffold.add("animations", JsonParser.parseString(TOP_BAR_FADES_IN));
      JsonObject response = response(content, scaffold);
      JsonObject shared = new JsonObject();
      JsonObject known = new JsonObject();
      for (String id : new String[] {"intro", "header", "cards"}) {
         known.add(id, JsonParser.parseString("{\"id\": \"" + id + "\"}"));
      }
      shared.add("sections", known);
      response.getAsJsonObject("document").add("shared", shared);
      response.getAsJsonObject("document").add("transitionSettings",
         JsonParser.parseString("{\"onShow\": {\"transition\": \"fade\", \"duration\": 300, \"interpolator\": \"easeOut\"}}"));
      PayServer.answer(exchange, 200, response.toString());
   }

   /** The action that sets the scaffold's top bar to [label]. */
   private static String topBar(String label) {
      return "{\"type\": \"UpdateEvsanixScaffoldAction\", \"updateScaffoldConfig\": {\"topView\": true}, \"scaffold\": {\"topPadding\": null, \"bottomPadding\": null, \"topView\": "
         + snippet("top", container(text(label)), null) + "}}";
   }

   private static JsonObject section(String id, JsonArray content) {
      JsonObject section = new JsonObject();
      section.addProperty("type", "EvsanixSection");
      section.addProperty("id", id);
      section.add("content", content);
      return section;
   }

   private static JsonObject section(String id, JsonArray content, String layout) {
      JsonObject section = section(id, content);
      section.add("layout", JsonParser.parseString(layout));
      return section;
   }

   private static JsonArray single(JsonObject snippet) {
      JsonArray content = new JsonArray();
      content.add(snippet);
      return content;
   }

   private static String text(String text) {
      return "{\"type\": \"text\", \"text\": \"" + text + "\"}";
   }

   private static String container(String... items) {
      return "{\"type\": \"container\", \"items\": [" + String.join(", ", items) + "]}";
   }

   private static JsonObject snippet(String id, String div, JsonObject actions) {
      JsonObject snippet = JsonParser.parseString("{\"id\": \"" + id + "\", \"divData\": {\"log_id\": \"" + id + "\", \"states\": [{\"state_id\": 0, \"div\": " + div + "}]}}")
         .getAsJsonObject();
      if (actions != null) snippet.add("actions", actions);
      return snippet;
   }

   private static JsonObject response(JsonObject content, JsonObject scaffold) {
      JsonObject document = new JsonObject();
      document.add("content", content);
      document.add("scaffold", scaffold);
      JsonObject response = new JsonObject();
      response.add("document", document);
      return response;
   }
}
