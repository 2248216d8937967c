/*
 * Wraps one cllll1lllllllll target in an a_2 supplier whose invoke passes it to a static method
 * chosen by kind.
 */
package app.dispatch2;

import Kn.a_2;

import org.koin.generated.DefaultKy.cllll1lllllllll;

public final class DispatchSupplier3 implements a_2 {
   public final int kind;
   public final cllll1lllllllll target;

   public DispatchSupplier3(cllll1lllllllll target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0, 1 and 2 call new_, try_ and if__3. Any other value, including a negative one,
      // falls through to for__2.
      switch(this.kind) {
      case 0:
         result = cllll1lllllllll.new_(this.target);
         return result;
      case 1:
         result = cllll1lllllllll.try_(this.target);
         return result;
      case 2:
         result = cllll1lllllllll.if__3(this.target);
         return result;
      default:
         result = cllll1lllllllll.for__2(this.target);
         return result;
      }
   }
}
