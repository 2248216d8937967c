/*
 * Wraps a Uri, a cIlIIIIlIII handler and an Activity in an a_2 supplier whose invoke calls one of
 * three static cIlIIIIlIII methods, chosen by kind. The second constructor fixes kind at 2.
 */
package app.dispatch2;

import Kn.a_2;

import android.app.Activity;
import android.net.Uri;

import org.koin.generated.DefaultKy.cIlIIIIlIII;

public final class ActivityUriSupplier implements a_2 {
   public final int kind;
   public final Uri uri;
   public final cIlIIIIlIII handler;
   public final Activity activity;

   public ActivityUriSupplier(Uri uri, cIlIIIIlIII handler, Activity activity, int kind) {
      this.kind = kind;
      this.uri = uri;
      this.handler = handler;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Kind 0 calls new__2 and kind 1 calls if__8, both with the argument order uri, handler,
      // activity. Any other kind calls if__4 with the order handler, activity, uri.
      switch(this.kind) {
      case 0:
         cIlIIIIlIII openHandler = this.handler;
         Activity openActivity = this.activity;
         result = cIlIIIIlIII.new__2(this.uri, openHandler, openActivity);
         return result;
      case 1:
         cIlIIIIlIII handleHandler = this.handler;
         Activity handleActivity = this.activity;
         result = cIlIIIIlIII.if__8(this.uri, handleHandler, handleActivity);
         return result;
      default:
         result = cIlIIIIlIII.if__4(this.handler, this.activity, this.uri);
         return result;
      }
   }

   /**
    * Fixes kind at 2, so invoke always takes the default branch.
    */
   public ActivityUriSupplier(cIlIIIIlIII handler, Activity activity, Uri uri) {
      this.kind = 2;
      this.handler = handler;
      this.activity = activity;
      this.uri = uri;
   }
}
