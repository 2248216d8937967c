/*
 * Wraps one cl1lllllllIl1ll argument in an a_2 supplier whose invoke passes it to a static method
 * chosen by kind.
 */
package app.dispatch2;

import Kn.a_2;

import org.koin.generated.DefaultKy.cl1lllllllIl1ll;

public final class ArgDispatchSupplier implements a_2 {
   public final int kind;
   public final cl1lllllllIl1ll argument;

   public ArgDispatchSupplier(cl1lllllllIl1ll argument, int kind) {
      this.kind = kind;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0, 1 and 2 call new_, for_ and try_. Any other value, including a negative one,
      // calls if__5.
      switch(this.kind) {
      case 0:
         result = cl1lllllllIl1ll.new_(this.argument);
         return result;
      case 1:
         result = cl1lllllllIl1ll.for_(this.argument);
         return result;
      case 2:
         result = cl1lllllllIl1ll.try_(this.argument);
         return result;
      default:
         result = cl1lllllllIl1ll.if__5(this.argument);
         return result;
      }
   }
}
