// Stand-in for the pay API's quick pay screens (not the real service), installed on PayServer: the
// flex documents of the quick pay sheet, GET or POST flex/document/pay/v1/screens/quickpay/<screen>.
// "onboarding-stories" is the stories shown once quick pay is turned on for a user who signed in to
// do so: an evsanix card with a story per quick pay feature and a "Got it" that closes the sheet
// (a DismissAction). The offline story
// shows a pay code as a QR code (its parts as the code's entries) and a barcode, the fingerprint
// story a loader, and the card's number hidden under a spoiler with a caret after it (the app's
// custom divs); its "Add a card" goes forward to "payment/status", the card link screen the code
// names: a card input (the app's DivCustomCardInputView). Any other screen is 404. The card input's
// endpoints are here too: api/v2/cardmeta tells a card prefix's payment system from the ranges
// below (404 for a prefix in none), api/v2/tokenize checks a card (number, date, CVC) and keeps it
// under the payment method data id it answers. "bank/<n>" are pages that check bank apps (below).
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.time.YearMonth;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class QuickPayScreensApi {
   private static final String PREFIX = "/flex/document/pay/v1/screens/quickpay/";
   private static final List<String> STORIES = List.of(
      "Pay in one tap: no card details to enter",
      "Pay offline: tickets kept on this phone",
      "Confirm with your fingerprint");

   /** Payment systems by card prefix range (first, last; of the same length). */
   private static final String[][] SYSTEMS = {{"4", "4", "VISA"}, {"51", "55", "MASTERCARD"}, {"2221", "2720", "MASTERCARD"}, {"2200", "2204", "MIR"}};
   /** The cards tokenized, by payment method data id. */
   private static final Map<String, JsonObject> CARDS = new ConcurrentHashMap<>();
   private static final AtomicInteger REQUESTS = new AtomicInteger();

   private QuickPayScreensApi() {}

   /** The card tokenized under that payment method data id (what the tests check), or null. */
   public static JsonObject card(String pmd) {
      return CARDS.get(pmd);
   }

   public static void install(PayServer server) {
      server.handle(PREFIX, QuickPayScreensApi::screen);
      server.handle("/api/v2/cardmeta", QuickPayScreensApi::cardMeta);
      server.handle("/api/v2/tokenize", QuickPayScreensApi::tokenize);
   }

   private static String paymentSystem(String number) {
      for (String[] system : SYSTEMS) {
         if (number.length() < system[0].length()) continue;
         int prefix = Integer.parseInt(number.substring(0, system[0].length()));
         if (prefix >= Integer.parseInt(system[0]) && prefix <= Integer.parseInt(system[1])) return system[2];
      }
      return null;
   }

   private static void cardMeta(HttpExchange exchange) throws IOException {
      String prefix = PayServer.body(exchange).get("prefix").getAsString();
      String system = paymentSystem(prefix);
      if (system == null) {
         PayServer.answer(exchange, 404, "{\"error\":\"no card of prefix " + prefix + "\"}");
         return;
      }
      PayServer.answer(exchange, 200, "{\"id\": \"" + prefix + "\", \"result\": {\"payment_system\": \"" + system + "\", \"without_cvn\": false}}");
   }

   private static boolean luhn(String number) {
      int sum = 0;
      for (int i = 0; i < number.length(); i++) {
         int digit = number.charAt(number.length() - 1 - i) - '0';
         sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
      }
      return sum % 10 == 0;
   }

   private static void tokenize(HttpExchange exchange) throws IOException {
      JsonObject card = PayServer.body(exchange).getAsJsonObject("data");
      String number = card.get("cardNumber").getAsString();
      YearMonth expiry = YearMonth.of(card.get("expirationYear").getAsInt(), card.get("expirationMonth").getAsInt());
      String error = !number.matches("[0-9]{12,19}") || !luhn(number) ? "invalid card number"
         : paymentSystem(number) == null ? "unknown payment system"
         : expiry.isBefore(YearMonth.now()) ? "card expired"
         : !card.has("cvv") || !card.get("cvv").getAsString().matches("[0-9]{3,4}") ? "invalid cvv" : null;
      if (error != null) {
         PayServer.answer(exchange, 400, "{\"error\":\"" + error + "\"}");
         return;
      }
      String pmd = "pmd-" + paymentSystem(number).toLowerCase() + "-" + number.substring(number.length() - 4) + "-" + (CARDS.size() + 1);
      CARDS.put(pmd, card);
      PayServer.answer(exchange, 200, "{\"data\": {\"pmd\": \"" + pmd + "\"}, \"requestId\": \"tokenize-" + REQUESTS.incrementAndGet() + "\"}");
   }

   /** The action [json], decoded when it runs. */
   private static JsonObject deferred(String json) {
      JsonObject action = new JsonObject();
      action.addProperty("type", "DeferredDecodingAction");
      action.addProperty("actionRaw", json);
      return action;
   }

   /** The action that sends the analytics event [name]. */
   private static String report(String name) {
      return "{\"type\": \"SendAnalyticsEventAction\", \"eventName\": \"" + name + "\"}";
   }

   private static void screen(HttpExchange exchange) throws IOException {
      String screen = exchange.getRequestURI().getPath().substring(PREFIX.length());
      if (screen.startsWith("bank/")) {
         bank(exchange, Integer.parseInt(screen.substring("bank/".length())));
         return;
      }
      if (screen.equals("payment/status")) {
         JsonObject container = new JsonObject();
         container.addProperty("type", "container");
         JsonArray items = new JsonArray();
         items.add(WidgetApi.text("Link a card"));
         items.add(custom("DivCustomCardInputView", JsonParser.parseString("{\"style\": {\"label\": \"Card\", \"required\": true, "
            + "\"placeholder\": \"Card number\", \"description\": \"\", \"icon\": {}, \"start\": null, \"end\": null}, "
            + "\"enabled\": true, \"visible\": true, \"helper\": \"Quick pay pays with this card\"}").getAsJsonObject()));
         // The card's uses on the host's widgets (ExecuteOnWidgetDivAction: the payment methods
         // widget selects it; a div action the badge has no handler for; a widget the host has not), each
         // reporting how it went, and the flow's end (FinishFlowAction: "Done" closes the sheet and reloads
         // the widgets, "Not now" closes this screen). Those act with quick pay's actions delegate, so they
         // are decoded as they run (DeferredDecodingAction): the page also opens before quick pay starts.
         JsonObject actions = new JsonObject();
         String[][] uses = {{"Use this card", "payment-method-widget", "action://send_external_event"},
            {"Show it on the badge", "active-payment-method-badge", "action://show_card"}, {"Use it elsewhere", "cashback-widget", "action://send_external_event"}};
         for (int i = 0; i < uses.length; i++) {
            JsonObject use = WidgetApi.text(uses[i][0]);
            use.add("action", JsonParser.parseString("{\"log_id\": \"use_" + i + "\"}"));
            items.add(use);
            actions.add("use_" + i, deferred("{\"type\": \"ExecuteOnWidgetDivAction\", \"log_id\": \"card_selected\", \"url\": \"" + uses[i][2]
               + "\", \"widget_id\": \"" + uses[i][1] + "\", \"payload\": {\"event_name\": \"payment_method_selected\"}, "
               + "\"on_success\": " + report("card_used") + ", \"on_fail\": " + report("card_not_used") + ", \"on_widget_not_found\": " + report("card_widget_not_found") + "}"));
         }
         String[][] ends = {{"Done", "{\"status\": \"success\", \"enrichLinkParams\": [{\"urlParameterName\": \"card\", \"variableName\": \"linked_card\"}], \"params\": {\"reload_widgets\": \"true\"}}"},
            {"Not now", "{\"status\": \"cancel\", \"params\": {\"dismiss_all_screens\": \"false\"}}"}};
         for (String[] end : ends) {
            JsonObject text = WidgetApi.text(end[0]);
            text.add("action", JsonParser.parseString("{\"log_id\": \"" + end[0] + "\"}"));
            items.add(text);
            JsonObject finish = JsonParser.parseString(end[1]).getAsJsonObject();
            finish.addProperty("type", "FinishFlowAction");
            actions.add(end[0], deferred(finish.toString()));
         }
         container.add("items", items);
         PayServer.answer(exchange, 200, PayServer.document(PayServer.evsanix("card_link", container, actions)).toString());
         return;
      }
      if (!screen.equals("onboarding-stories")) {
         PayServer.answer(exchange, 404, "{\"error\":\"no screen " + screen + "\"}");
         return;
      }
      int count = STORIES.size();
      JsonArray items = new JsonArray();
      items.add(WidgetApi.text("Quick pay is on"));
      for (int i = 0; i < count; i++) {
         items.add(WidgetApi.text((i + 1) + "/" + count + " " + STORIES.get(i)));
         if (i == 1) {
            JsonObject qr = JsonParser.parseString("{\"header\": \"ST00012\", \"separator\": \"|\", \"entries\": ["
               + "{\"key\": \"Name\", \"prefix\": \"=\", \"value\": \"Quick pay\", \"label\": \"Payee\"},"
               + "{\"key\": \"Sum\", \"prefix\": \"=\", \"value\": \"100\", \"suffix\": \"00\", \"label\": \"Amount\"}]}").getAsJsonObject();
            items.add(custom("DivCustomQrCodeView", qr));
            items.add(custom("barcode", JsonParser.parseString("{\"format\": \"CODE_128\", \"value\": \"4601234567890\"}").getAsJsonObject()));
         }
         if (i == 2) items.add(custom("DivCustomLoaderView", JsonParser.parseString("{\"duration\": 1.5, \"lineWidth\": 2, \"strokeColorExpression\": \"#FFCC00\", \"strokeEnd\": 0.75, \"uniqueId\": \"fingerprint\"}").getAsJsonObject()));
      }
      items.add(WidgetApi.text("Card •••• 4111"));
      // The card goes forward to the user's cards, a sections feed (FlexViewsApi's quick pay screen "cards")
      items.get(items.size() - 1).getAsJsonObject().add("action", JsonParser.parseString("{\"log_id\": \"cards\"}"));
      items.add(custom("DivCustomSpoilerView", JsonParser.parseString("{\"particleColor\": \"#FFFFFF\", \"particleDensity\": 0.1}").getAsJsonObject()));
      items.add(custom("DivCustomCaretView", JsonParser.parseString("{\"color\": \"#3366FF\"}").getAsJsonObject()));
      JsonObject addCard = WidgetApi.text("Add a card");
      addCard.add("action", JsonParser.parseString("{\"log_id\": \"add_card\"}"));
      items.add(addCard);
      JsonObject gotIt = WidgetApi.text("Got it");
      gotIt.add("action", JsonParser.parseString("{\"log_id\": \"close\"}"));
      items.add(gotIt);
      JsonObject container = new JsonObject();
      container.addProperty("type", "container");
      container.add("items", items);
      JsonObject response = PayServer.document(PayServer.evsanix("onboarding_stories", container,
         JsonParser.parseString("{\"close\": {\"type\": \"DismissAction\"}, \"add_card\": {\"type\": \"ForwardAction\", "
            + "\"query\": {\"path\": \"pay/v1/screens/quickpay/payment/status\"}}}")));
      response.getAsJsonObject("document").getAsJsonObject("content").getAsJsonObject("card").getAsJsonObject("actions")
         .add("cards", JsonParser.parseString("{\"type\": \"ForwardAction\", \"query\": {\"path\": \"pay/v1/screens/quickpay/cards\"}}"));
      PayServer.answer(exchange, 200, response.toString());
   }

   /**
    * The bank app pages, "bank/<n>": "Step n"; "Check bank app" and "Check other bank" tell the
    * screen's variables can_open_bank and can_open_other whether the ID provider's app (idprovider.app)
    * and an app no phone has (bank.absent) are installed (CanMakeExternalRedirectAction), "Next" goes
    * forward to step n+1, "Start over" back to the first page (PopToRootAction), "Pay card" opens the
    * pay card (OpenPayCardAction), whose target goes forward to the card link screen.
    */
   private static void bank(HttpExchange exchange, int step) throws IOException {
      JsonArray items = new JsonArray();
      items.add(WidgetApi.text("Step " + step));
      JsonObject actions = new JsonObject();
      String[][] texts = {
         {"Check bank app", "{\"type\": \"CanMakeExternalRedirectAction\", \"boolVariableName\": \"can_open_bank\", \"deeplink\": \"sidlogin://pay\", \"packageName\": \"idprovider.app\"}"},
         {"Check other bank", "{\"type\": \"CanMakeExternalRedirectAction\", \"boolVariableName\": \"can_open_other\", \"deeplink\": \"absent://pay\", \"packageName\": \"bank.absent\"}"},
         {"Next", "{\"type\": \"ForwardAction\", \"query\": {\"path\": \"pay/v1/screens/quickpay/bank/" + (step + 1) + "\"}}"},
         {"Start over", "{\"type\": \"PopToRootAction\", \"params\": {\"animated\": true}}"},
         {"Pay card", "{\"type\": \"OpenPayCardAction\", \"target\": {\"type\": \"ForwardAction\", \"query\": {\"path\": \"pay/v1/screens/quickpay/payment/status\"}}}"}};
      for (String[] text : texts) {
         JsonObject div = WidgetApi.text(text[0]);
         div.add("action", JsonParser.parseString("{\"log_id\": \"" + text[0] + "\"}"));
         items.add(div);
         actions.add(text[0], JsonParser.parseString(text[1]));
      }
      JsonObject container = new JsonObject();
      container.addProperty("type", "container");
      container.add("items", items);
      PayServer.answer(exchange, 200, PayServer.document(PayServer.evsanix("bank_" + step, container, actions)).toString());
   }

   private static JsonObject custom(String type, JsonObject props) {
      JsonObject div = new JsonObject();
      div.addProperty("type", "custom");
      div.addProperty("custom_type", type);
      div.add("custom_props", props);
      return div;
   }
}
