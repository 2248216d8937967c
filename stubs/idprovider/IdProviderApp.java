// Stand-in for the ID provider's sign-in app (not rebuilt here): it takes the login the SDK opens
// (its sidlogin:// deep link) and answers with the redirect the real app sends back: an
// authorization code with the request's state and nonce, or an OAuth error when the request
// asks for no "openid" scope or names no redirect address. Its personal-data service answers the
// sign-in button that binds it with the display name of the user signed in to the app, if any.
package idprovider;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import java.util.Arrays;
import java.util.UUID;

public final class IdProviderApp {
   /** The deep-link scheme the app answers. */
   public static final String SCHEME = "sidlogin";
   /** How long the user takes to confirm the sign-in in the app. */
   public static final long CONFIRM_MS = 1000;

   private IdProviderApp() {
   }

   /** True when the intent opens this app. */
   public static boolean opens(Intent intent) {
      return intent != null && intent.getData() != null && SCHEME.equals(intent.getData().getScheme());
   }

   /** The redirect for the login the intent opens, or null when it names no redirect address. */
   public static Intent answer(Intent login) {
      Uri request = login.getData();
      String redirect = request.getQueryParameter("redirect_uri");
      if (redirect == null || redirect.isEmpty()) return null;
      Uri.Builder back = Uri.parse(redirect).buildUpon();
      String scope = request.getQueryParameter("scope");
      if (scope == null || !Arrays.asList(scope.split(" ")).contains("openid")) {
         back.appendQueryParameter("error", "invalid_scope")
            .appendQueryParameter("error_description", "the scope must include openid");
      } else {
         back.appendQueryParameter("code", UUID.randomUUID().toString().replace("-", ""));
      }
      String state = request.getQueryParameter("state");
      if (state != null) back.appendQueryParameter("state", state);
      String nonce = request.getQueryParameter("nonce");
      if (nonce != null) back.appendQueryParameter("nonce", nonce);
      return new Intent(Intent.ACTION_VIEW, back.build());
   }

   /**
    * The app's personal-data service: a client's first message names where to answer (replyTo);
    * the answer carries the display name under "displayName", or nothing when no one is signed in.
    */
   public static IBinder personalDataService(String displayName) {
      return new Messenger(new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(Message message) {
            if (message.replyTo == null) return;
            Message answer = Message.obtain();
            Bundle data = new Bundle();
            if (displayName != null) data.putString("displayName", displayName);
            answer.setData(data);
            try {
               message.replyTo.send(answer);
            } catch (RemoteException gone) {
               // the client went away before the answer
            }
         }
      }).getBinder();
   }
}
