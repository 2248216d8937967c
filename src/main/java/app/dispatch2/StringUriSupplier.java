/*
 * Wraps a cIlIlII handler, a String and a Uri in an a_2 supplier whose invoke passes all three to
 * one of two static cllll1lllllI1llllll methods.
 */
package app.dispatch2;

import Kn.a_2;

import android.net.Uri;

import org.koin.generated.DefaultKy.cIlIlII;
import org.koin.generated.DefaultKy.cllll1lllllI1llllll;

public final class StringUriSupplier implements a_2 {
   public final int kind;
   public final cIlIlII handler;
   public final String text;
   public final Uri uri;

   public StringUriSupplier(cIlIlII handler, String text, Uri uri, int kind) {
      this.kind = kind;
      this.handler = handler;
      this.text = text;
      this.uri = uri;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Only kind 0 reaches if__3; every other value, including negative ones, calls for_ with the
      // same arguments.
      switch(this.kind) {
      case 0:
         result = cllll1lllllI1llllll.if__3(this.handler, this.text, this.uri);
         return result;
      default:
         result = cllll1lllllI1llllll.for_(this.handler, this.text, this.uri);
         return result;
      }
   }
}
