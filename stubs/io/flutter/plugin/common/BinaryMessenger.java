// Stand-in for the Flutter embedding's BinaryMessenger (io.flutter is not served): messages are
// passed as objects in-process, with no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
   /** Sends a message from the platform to the Dart side of the channel. */
   void send(String channel, Object message, BinaryReply callback);

   /** Sets the platform-side handler of the channel; null removes it. */
   void setMessageHandler(String channel, BinaryMessageHandler handler);

   interface BinaryMessageHandler {
      void onMessage(Object message, BinaryReply reply);
   }

   interface BinaryReply {
      void reply(Object reply);
   }
}
