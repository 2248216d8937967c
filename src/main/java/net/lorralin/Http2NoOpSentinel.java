/*
 * A single shared instance, created at class load, with no state of its own.
 */
package net.lorralin;

public final class Http2NoOpSentinel {
   public static final Http2NoOpSentinel INSTANCE;

   static {
      INSTANCE = new Http2NoOpSentinel();
   }
}
