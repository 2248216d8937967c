/*
 * Wraps one Y_2 value in an a_2 supplier whose invoke passes it to a static method on one of four
 * classes, chosen by kind.
 */
package app.dispatch2;

import Kn.a_2;

import androidx.compose.runtime.Y_2;

import org.koin.generated.DefaultKy.cIIIIIII1III;
import org.koin.generated.DefaultKy.clIlllll;
import org.koin.generated.DefaultKy.cllllllIl;
import org.koin.generated.DefaultKy.cllllllllllIl;

public final class DispatchingSupplier implements a_2 {
   public final int kind;
   public final Y_2 source;

   public DispatchingSupplier(Y_2 source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0 and 1 call cIIIIIII1III.if__4 and for_. Kind 2 calls clIlllll.if__5 and kind 3
      // calls cllllllIl.if__13. Any other value calls cllllllllllIl.if__14.
      switch(this.kind) {
      case 0:
         result = cIIIIIII1III.if__4(this.source);
         return result;
      case 1:
         result = cIIIIIII1III.for_(this.source);
         return result;
      case 2:
         result = clIlllll.if__5(this.source);
         return result;
      case 3:
         result = cllllllIl.if__13(this.source);
         return result;
      default:
         result = cllllllllllIl.if__14(this.source);
         return result;
      }
   }
}
