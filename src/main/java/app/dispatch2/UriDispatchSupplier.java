/*
 * Wraps a Uri in an a_2 supplier whose invoke passes it to a static method on one of three
 * classes, chosen by kind.
 */
package app.dispatch2;

import Kn.a_2;

import android.net.Uri;

import org.koin.generated.DefaultKy.cIlIIIIlIII;
import org.koin.generated.DefaultKy.cllll1lllllll1lllll;

import sid.sdk.core.auth.init.SIDLogin;

public final class UriDispatchSupplier implements a_2 {
   public final int kind;
   public final Uri uri;

   public UriDispatchSupplier(Uri uri, int kind) {
      this.kind = kind;
      this.uri = uri;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0 to 4 call cIlIIIIlIII for__3, new__3, try__2, case_ and else_. Kinds 5 and 6 call
      // cllll1lllllll1lllll if__4 and for_. Any other value calls SIDLogin.if__5.
      switch(this.kind) {
      case 0:
         result = cIlIIIIlIII.for__3(this.uri);
         return result;
      case 1:
         result = cIlIIIIlIII.new__3(this.uri);
         return result;
      case 2:
         result = cIlIIIIlIII.try__2(this.uri);
         return result;
      case 3:
         result = cIlIIIIlIII.case_(this.uri);
         return result;
      case 4:
         result = cIlIIIIlIII.else_(this.uri);
         return result;
      case 5:
         result = cllll1lllllll1lllll.if__4(this.uri);
         return result;
      case 6:
         result = cllll1lllllll1lllll.for_(this.uri);
         return result;
      default:
         result = SIDLogin.if__5(this.uri);
         return result;
      }
   }
}
