// Stand-in for the Flutter embedding's MethodChannel (io.flutter is not served). Replies travel
// as envelopes without a codec: [value] for success, [code, message, details] for an error, null
// for not implemented.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;

public class MethodChannel {
   private final BinaryMessenger messenger;
   private final String name;

   public MethodChannel(BinaryMessenger messenger, String name) {
      this.messenger = messenger;
      this.name = name;
   }

   public void setMethodCallHandler(MethodCallHandler handler) {
      messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
         try {
            handler.onMethodCall((MethodCall) message, new Result() {
               public void success(Object result) { reply.reply(Collections.singletonList(result)); }
               public void error(String code, String msg, Object details) { reply.reply(Arrays.asList(code, msg, details)); }
               public void notImplemented() { reply.reply(null); }
            });
         } catch (RuntimeException e) {
            reply.reply(Arrays.asList("error", e.getMessage(), null));
         }
      });
   }

   public void invokeMethod(String method, Object arguments) {
      messenger.send(name, new MethodCall(method, arguments), null);
   }

   public interface MethodCallHandler {
      void onMethodCall(MethodCall call, Result result);
   }

   public interface Result {
      void success(Object result);

      void error(String errorCode, String errorMessage, Object errorDetails);

      void notImplemented();
   }
}
