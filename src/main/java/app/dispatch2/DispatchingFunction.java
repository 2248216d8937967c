/*
 * Implements the two-argument n_2 interface by forwarding stored values and both call arguments to
 * one of three static methods chosen by kind. The composition, key, start index and end index are
 * passed through unchanged.
 */
package app.dispatch2;

import Kn.a_2;
import Kn.n_2;

import app.ui.ElementDecoration;

import org.koin.generated.DefaultKy.cIIIIIIIllIIIIIIII;
import org.koin.generated.DefaultKy.cll1llllllIl1lll;

public final class DispatchingFunction implements n_2 {
   public final int kind;
   /**
    * Must be a String for kinds 0 and 1 and an a_2 for any other kind, because invoke casts it to
    * match the branch and a mismatch throws ClassCastException.
    */
   public final Object receiver;
   public final ElementDecoration composition;
   public final long key;
   public final int startIndex;
   public final int endIndex;

   public DispatchingFunction(Object receiver, ElementDecoration composition, long key, int startIndex, int endIndex, int kind) {
      this.kind = kind;
      this.receiver = receiver;
      this.composition = composition;
      this.key = key;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Object composer;
      Object result;
      // In every branch the first argument is cast to androidx.compose.runtime.l and the second to
      // Integer. Kind 0 calls cIIIIIIIllIIIIIIII.for_ and kind 1 calls cIIIIIIIllIIIIIIII.if__4,
      // while any other kind calls cll1llllllIl1lll.if__3.
      switch(this.kind) {
      case 0:
         composer = first;
         result = cIIIIIIIllIIIIIIII.for_((String)this.receiver, this.composition, this.key, this.startIndex, this.endIndex, (androidx.compose.runtime.l)composer, (Integer)second);
         return result;
      case 1:
         composer = first;
         result = cIIIIIIIllIIIIIIII.if__4((String)this.receiver, this.composition, this.key, this.startIndex, this.endIndex, (androidx.compose.runtime.l)composer, (Integer)second);
         return result;
      default:
         composer = first;
         result = cll1llllllIl1lll.if__3((a_2)this.receiver, this.composition, this.key, this.startIndex, this.endIndex, (androidx.compose.runtime.l)composer, (Integer)second);
         return result;
      }
   }
}
