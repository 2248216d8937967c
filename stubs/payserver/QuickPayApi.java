// Stand-in for the pay API's quick pay and authenticator endpoints (not the real service), installed
// on PayServer. It keeps, per user (the request's "Authorization: OAuth <token>"), the DPoP keys
// bound (each bind answered with the hash of the user's token and the server's offline public key,
// which the client keeps as the key's token, the BST of the regular key), the quick pay
// setting, the auth sessions and the pay tickets issued, and answers each request from that. A DPoP
// proof ("DPoP" header, an ES256 JWS carrying its jwk) is checked against the keys bound: its
// signature, method, path and the hash of the user's token. Every second pay ticket signed with
// the regular key is refused with 403 BIOMETRIC_REQUIRED, so the biometric key signs it. Offline
// ticket batches are issued only to a proof of the bound biometric key (else 403 BIND_REQUIRED) and
// counted per user.
package payserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class QuickPayApi {
   /** What the server keeps for one user. */
   private static final class User {
      String regularKey;   // "x.y" of the bound regular key
      String regularToken; // the BST the client holds
      String biometricKey;
      boolean enabled;
      int regularTickets;
      int offlineTickets;
      final Map<String, String> cpqrBySession = new HashMap<>();
   }

   private final Map<String, User> users = new HashMap<>();
   private final KeyPair offlineKey;
   private int issued;
   private static final int OFFLINE_BATCH = 3;

   private QuickPayApi() {
      try {
         KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
         generator.initialize(new ECGenParameterSpec("secp256r1"));
         offlineKey = generator.generateKeyPair();
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   private static QuickPayApi current;

   /** Whether the user with this OAuth token turned quick pay on (the widgets answer from it). */
   static boolean enabled(String token) {
      synchronized (current) {
         User user = current.users.get(token);
         return user != null && user.enabled;
      }
   }

   /** Whether the user with this OAuth token bound the regular key (holds a BST). */
   static boolean bound(String token) {
      synchronized (current) {
         User user = current.users.get(token);
         return user != null && user.regularKey != null;
      }
   }

   /** The OAuth token of the user a pay ticket (its number or its CPQR) was issued to; null for none. */
   static String owner(String ticket) {
      synchronized (current) {
         for (Map.Entry<String, User> user : current.users.entrySet()) {
            Map<String, String> tickets = user.getValue().cpqrBySession;
            if (tickets.containsKey(ticket) || tickets.containsValue(ticket)) return user.getKey();
         }
         return null;
      }
   }

   public static void install(PayServer server) {
      QuickPayApi api = new QuickPayApi();
      current = api;
      server.handle("/pay/v1/quickpay/settings", api::settings);
      server.handle("/pay/v1/quickpay/sdk/config", exchange ->
         PayServer.answer(exchange, 200, "{\"config\":{\"offline_pay_tickets_biometry_threshold\":2,\"merchant_polling_control_enabled\":false}}"));
      server.handle("/api/v1/authenticator/bind", api::bind);
      server.handle("/api/v1/authenticator/sessions/generate", api::session);
      server.handle("/api/v1/authenticator/pay_tickets/generate", api::ticket);
      server.handle("/api/v1/authenticator/pay_tickets/offline/generate", api::offlineTickets);
      server.handle("/api/v1/authenticator/revoke", api::revoke);
   }

   private synchronized void settings(HttpExchange exchange) throws IOException {
      User user = user(exchange);
      if (user == null) return;
      if ("POST".equals(exchange.getRequestMethod())) {
         JsonObject body = PayServer.body(exchange);
         if (body.has("enabled") && !body.get("enabled").isJsonNull()) user.enabled = body.get("enabled").getAsBoolean();
      }
      PayServer.answer(exchange, 200, "{\"merchant_settings\":{\"enabled\":" + user.enabled + ",\"selected_payment_method\":null}}");
   }

   private synchronized void bind(HttpExchange exchange) throws IOException {
      User user = user(exchange);
      if (user == null) return;
      JsonObject body = PayServer.body(exchange);
      JsonObject key = body.getAsJsonObject("public_key");
      String keyId = key.get("x").getAsString() + "." + key.get("y").getAsString();
      switch (body.get("key_type").getAsString()) {
         case "regular": {
            // The regular key is vouched for by the user's token itself.
            if (!token(exchange).equals(exchange.getRequestHeaders().getFirst("X-Pay-Ticket-Token"))) {
               error(exchange, 401, "BAD_TOKEN");
               return;
            }
            user.regularKey = keyId;
            user.regularToken = bound(exchange);
            return;
         }
         case "biometric": {
            // The biometric key is vouched for by a proof of the regular key.
            if (proofKey(exchange, "/api/v1/authenticator/pay_tickets/generate") == null || !keyIdOf(exchange).equals(user.regularKey)) {
               error(exchange, 401, "BAD_PROOF");
               return;
            }
            user.biometricKey = keyId;
            bound(exchange);
            return;
         }
         default:
            error(exchange, 400, "BAD_KEY_TYPE");
      }
   }

   /**
    * Answers a bind: the hash of the user's token the key is now bound to, and the server's offline
    * public key (the client keeps it as the key's token); returns that key.
    */
   private String bound(HttpExchange exchange) throws IOException {
      String offline = Base64.getUrlEncoder().withoutPadding().encodeToString(offlineKey.getPublic().getEncoded());
      PayServer.answer(exchange, 200, "{\"access_token_hash\":\"" + ath(token(exchange)) + "\",\"offline_public_key\":\"" + offline + "\"}");
      return offline;
   }

   private synchronized void session(HttpExchange exchange) throws IOException {
      User user = user(exchange);
      if (user == null) return;
      String keyId = proofKey(exchange, "/api/v1/authenticator/sessions/generate");
      if (keyId == null || !(keyId.equals(user.regularKey) || keyId.equals(user.biometricKey))) {
         error(exchange, 401, "BAD_PROOF");
         return;
      }
      long expiresAt = System.currentTimeMillis() / 1000 + 3600;
      PayServer.answer(exchange, 200, "{\"expires_at\":" + expiresAt + ",\"session_token\":\"session-" + UUID.randomUUID() + "\"}");
   }

   private synchronized void ticket(HttpExchange exchange) throws IOException {
      User user = user(exchange);
      if (user == null) return;
      String keyId = proofKey(exchange, "/api/v1/authenticator/pay_tickets/generate");
      boolean regular = keyId != null && keyId.equals(user.regularKey);
      boolean biometric = keyId != null && keyId.equals(user.biometricKey);
      if (!regular && !biometric) {
         error(exchange, 401, "BAD_PROOF");
         return;
      }
      if (regular && ++user.regularTickets % 2 == 0) {
         error(exchange, 403, "BIOMETRIC_REQUIRED");
         return;
      }
      Map<String, String> form = form(exchange);
      String session = form.get("merchant_payload");
      if (session == null) session = "session-" + (++issued);
      String cpqr = user.cpqrBySession.get(session);
      if (cpqr == null) {
         cpqr = "https://pay.example/qr/" + form.getOrDefault("merchant_id", "") + "/" + session + "/" + UUID.randomUUID().toString().substring(0, 8);
         user.cpqrBySession.put(session, cpqr);
      }
      PayServer.answer(exchange, 200, "{\"expires_at\":" + (System.currentTimeMillis() / 1000 + 60) + ",\"pay_ticket\":\"" + session + "\",\"ttl\":60,\"qr_string\":\"" + cpqr + "\"}");
   }

   /**
    * A batch of raw offline tickets (20 characters: a signed one adds the 2-character time mark and
    * the 10-character tag) for the bound biometric key, valid a day, and the merchant's QR template.
    */
   private synchronized void offlineTickets(HttpExchange exchange) throws IOException {
      User user = user(exchange);
      if (user == null) return;
      String keyId = proofKey(exchange, "/api/v1/authenticator/pay_tickets/offline/generate");
      if (keyId == null || !keyId.equals(user.biometricKey)) {
         error(exchange, 403, "BIND_REQUIRED");
         return;
      }
      String merchant = form(exchange).getOrDefault("merchant_id", "");
      StringBuilder tickets = new StringBuilder();
      for (int i = 0; i < OFFLINE_BATCH; i++) {
         if (i > 0) tickets.append(',');
         tickets.append('"').append(String.format("OT%018d", ++user.offlineTickets)).append('"');
      }
      PayServer.answer(exchange, 200, "{\"pay_tickets\":[" + tickets + "],\"ttl\":86400,\"signed_ttl\":600,"
         + "\"qr_template\":\"https://pay.example/qr/offline/" + merchant + "?t=<pay_ticket>&p=<merchant_payload>\"}");
   }

   private synchronized void revoke(HttpExchange exchange) throws IOException {
      User user = user(exchange);
      if (user == null) return;
      String token = form(exchange).get("token");
      if (token != null && token.equals(user.regularToken)) {
         user.regularKey = null;
         user.regularToken = null;
      }
      PayServer.answer(exchange, 200, "{}");
   }

   /** The user the request's OAuth token names; answers 401 when it has none. */
   private User user(HttpExchange exchange) throws IOException {
      String token = token(exchange);
      if (token.isEmpty()) {
         error(exchange, 401, "NO_TOKEN");
         return null;
      }
      return users.computeIfAbsent(token, t -> new User());
   }

   private static String token(HttpExchange exchange) {
      String header = exchange.getRequestHeaders().getFirst("Authorization");
      return header != null && header.startsWith("OAuth ") ? header.substring(6) : "";
   }

   /**
    * Checks the request's DPoP proof: an ES256 JWS over its own jwk, for this method and path, with
    * the hash of the user's token; answers the key's "x.y", or null when it fails.
    */
   private static String proofKey(HttpExchange exchange, String path) {
      try {
         String proof = exchange.getRequestHeaders().getFirst("DPoP");
         if (proof == null) return null;
         String[] parts = proof.split("\\.");
         Base64.Decoder decoder = Base64.getUrlDecoder();
         JsonObject header = JsonParser.parseString(new String(decoder.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
         JsonObject payload = JsonParser.parseString(new String(decoder.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
         JsonObject jwk = header.getAsJsonObject("jwk");
         String ath = ath(token(exchange));
         if (!"dpop+jwt".equals(header.get("typ").getAsString())
            || !exchange.getRequestMethod().equals(payload.get("htm").getAsString())
            || !path.equals(payload.get("htu").getAsString())
            || !ath.equals(payload.get("ath").getAsString())) return null;
         Signature verifier = Signature.getInstance("SHA256withECDSA");
         verifier.initVerify(publicKey(decoder.decode(jwk.get("x").getAsString()), decoder.decode(jwk.get("y").getAsString())));
         verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
         if (!verifier.verify(der(decoder.decode(parts[2])))) return null;
         return jwk.get("x").getAsString() + "." + jwk.get("y").getAsString();
      } catch (Exception e) {
         return null;
      }
   }

   /** The DPoP "ath" of a token: its SHA-256, base64url. */
   private static String ath(String token) {
      try {
         return Base64.getUrlEncoder().withoutPadding().encodeToString(
            MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8)));
      } catch (java.security.NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }

   private static String keyIdOf(HttpExchange exchange) {
      String[] parts = exchange.getRequestHeaders().getFirst("DPoP").split("\\.");
      JsonObject jwk = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8))
         .getAsJsonObject().getAsJsonObject("jwk");
      return jwk.get("x").getAsString() + "." + jwk.get("y").getAsString();
   }

   private static ECPublicKey publicKey(byte[] x, byte[] y) throws Exception {
      AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
      parameters.init(new ECGenParameterSpec("secp256r1"));
      ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
      ECPoint point = new ECPoint(new BigInteger(1, x), new BigInteger(1, y));
      return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, spec));
   }

   /** A raw r||s ES256 signature as DER. */
   private static byte[] der(byte[] raw) {
      byte[] r = integer(Arrays.copyOfRange(raw, 0, 32));
      byte[] s = integer(Arrays.copyOfRange(raw, 32, 64));
      byte[] out = new byte[6 + r.length + s.length];
      out[0] = 0x30;
      out[1] = (byte) (4 + r.length + s.length);
      out[2] = 0x02;
      out[3] = (byte) r.length;
      System.arraycopy(r, 0, out, 4, r.length);
      out[4 + r.length] = 0x02;
      out[5 + r.length] = (byte) s.length;
      System.arraycopy(s, 0, out, 6 + r.length, s.length);
      return out;
   }

   private static byte[] integer(byte[] value) {
      return new BigInteger(1, value).toByteArray();
   }

   private static Map<String, String> form(HttpExchange exchange) throws IOException {
      Map<String, String> form = new HashMap<>();
      String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      for (String pair : text.split("&")) {
         int eq = pair.indexOf('=');
         if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
      return form;
   }

   private static void error(HttpExchange exchange, int status, String code) throws IOException {
      JsonObject body = new JsonObject();
      body.addProperty("code", code);
      PayServer.answer(exchange, status, body.toString());
   }
}
