// Stand-in for the Flutter embedding's EventChannel (io.flutter is not served). The Dart side
// sends "listen" and "cancel" calls; events go back as [value], errors as [code, message,
// details], the end of the stream as null.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;

public final class EventChannel {
   private final BinaryMessenger messenger;
   private final String name;

   public EventChannel(BinaryMessenger messenger, String name) {
      this.messenger = messenger;
      this.name = name;
   }

   public void setStreamHandler(StreamHandler handler) {
      messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
         MethodCall call = (MethodCall) message;
         if ("listen".equals(call.method)) {
            handler.onListen(call.arguments, new EventSink() {
               public void success(Object event) { messenger.send(name, Collections.singletonList(event), null); }
               public void error(String code, String msg, Object details) { messenger.send(name, Arrays.asList(code, msg, details), null); }
               public void endOfStream() { messenger.send(name, null, null); }
            });
            reply.reply(Collections.singletonList(null));
         } else if ("cancel".equals(call.method)) {
            handler.onCancel(call.arguments);
            reply.reply(Collections.singletonList(null));
         } else {
            reply.reply(null);
         }
      });
   }

   public interface StreamHandler {
      void onListen(Object arguments, EventSink events);

      void onCancel(Object arguments);
   }

   public interface EventSink {
      void success(Object event);

      void error(String errorCode, String errorMessage, Object errorDetails);

      void endOfStream();
   }
}
