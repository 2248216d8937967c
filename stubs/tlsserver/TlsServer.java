// Stand-in for an HTTPS server that the web views open (not rebuilt here), on 127.0.0.1: it serves
// the certificate of the key store it is given (stubs/tlsserver/standin.p12 holds the stand-in's,
// the one res/raw/super_ssupper.pem trusts) and answers every GET with a small page naming the
// path asked for.
package tlsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TlsServer {
   /** The stand-in's own key store, and its password. */
   public static final Path STAND_IN = Path.of("stubs/tlsserver/standin.p12");
   public static final String PASSWORD = "standin";

   private final HttpsServer server;

   /** Starts on a free port of 127.0.0.1 with the key of the PKCS#12 store keyStore. */
   public TlsServer(Path keyStore, String password) throws IOException, GeneralSecurityException {
      KeyStore keys = KeyStore.getInstance("PKCS12");
      try (InputStream in = Files.newInputStream(keyStore)) {
         keys.load(in, password.toCharArray());
      }
      KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keyManagers.init(keys, password.toCharArray());
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(keyManagers.getKeyManagers(), null, null);
      server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.setHttpsConfigurator(new HttpsConfigurator(context));
      server.createContext("/", this::page);
      server.start();
   }

   public String url(String path) {
      return "https://127.0.0.1:" + server.getAddress().getPort() + path;
   }

   public void stop() {
      server.stop(0);
   }

   private void page(HttpExchange exchange) throws IOException {
      String path = exchange.getRequestURI().getPath();
      byte[] body = ("<html><head><title>" + path + "</title></head><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }
}
