// Stand-in for the Flutter embedding's DartExecutor (io.flutter is not served): the engine's
// messenger, in-process. Plugins set handlers and send to Dart; whoever plays the Dart side
// listens with setDartHandler and calls in with dispatchFromDart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
   private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
   private DartHandler dartHandler;

   public interface DartHandler {
      void onMessage(String channel, Object message, BinaryReply reply);
   }

   @Override
   public void send(String channel, Object message, BinaryReply callback) {
      if (dartHandler != null) {
         dartHandler.onMessage(channel, message, callback);
      }
   }

   @Override
   public void setMessageHandler(String channel, BinaryMessageHandler handler) {
      if (handler == null) {
         handlers.remove(channel);
      } else {
         handlers.put(channel, handler);
      }
   }

   public void setDartHandler(DartHandler handler) {
      dartHandler = handler;
   }

   /** Delivers a message from Dart; with no handler on the channel the reply is null. */
   public void dispatchFromDart(String channel, Object message, BinaryReply reply) {
      BinaryMessageHandler handler = handlers.get(channel);
      if (handler == null) {
         reply.reply(null);
      } else {
         handler.onMessage(message, reply);
      }
   }
}
