/*
 * Wraps an a_2 and a Y_2 in an a_2 supplier whose invoke passes both, in that order, to a static
 * method chosen by kind.
 */
package app.dispatch2;

import Kn.a_2;

import androidx.compose.runtime.Y_2;

import org.koin.generated.DefaultKy.clIlllll;
import org.koin.generated.DefaultKy.cllllllIl;
import org.koin.generated.DefaultKy.cllllllllllIl;

public final class PairDispatchSupplier implements a_2 {
   public final int kind;
   public final a_2 first;
   public final Y_2 second;

   public PairDispatchSupplier(a_2 first, Y_2 second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kind 0 calls clIlllll.if__6. Kinds 1 and 2 call cllllllIl.if__12 and for_. Kind 3 calls
      // cllllllllllIl.if__13, and any other value calls cllllllllllIl.for_.
      switch(this.kind) {
      case 0:
         result = clIlllll.if__6(this.first, this.second);
         return result;
      case 1:
         result = cllllllIl.if__12(this.first, this.second);
         return result;
      case 2:
         result = cllllllIl.for_(this.first, this.second);
         return result;
      case 3:
         result = cllllllllllIl.if__13(this.first, this.second);
         return result;
      default:
         result = cllllllllllIl.for_(this.first, this.second);
         return result;
      }
   }
}
