/*
 * Wraps a SIDWebAuthActivity in an a_2 supplier whose invoke passes it to a static method chosen
 * by kind.
 */
package app.dispatch2;

import Kn.a_2;

import org.koin.generated.DefaultKy.clll1llI1lllll;

import sid.sdk.core.ui.screens.view.webview.SIDWebAuthActivity;

public final class WebAuthDispatchSupplier implements a_2 {
   public final int kind;
   public final SIDWebAuthActivity activity;

   public WebAuthDispatchSupplier(SIDWebAuthActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kinds 0 to 6 call clll1llI1lllll if__3, case_, else_, goto_, for_, new_ and try_. Any
      // other value calls the static SIDWebAuthActivity.if__3 on the stored activity.
      switch(this.kind) {
      case 0:
         result = clll1llI1lllll.if__3(this.activity);
         return result;
      case 1:
         result = clll1llI1lllll.case_(this.activity);
         return result;
      case 2:
         result = clll1llI1lllll.else_(this.activity);
         return result;
      case 3:
         result = clll1llI1lllll.goto_(this.activity);
         return result;
      case 4:
         result = clll1llI1lllll.for_(this.activity);
         return result;
      case 5:
         result = clll1llI1lllll.new_(this.activity);
         return result;
      case 6:
         result = clll1llI1lllll.try_(this.activity);
         return result;
      default:
         result = SIDWebAuthActivity.if__3(this.activity);
         return result;
      }
   }
}
