/*
 * A one-shot task that writes a ping carrying the two stored ints, with true as the third
 * argument, and always returns -1.
 */
package net.lorralin;

import tasks.Task;

import java.io.IOException;

public final class PingTask extends Task {
   public final Http2Connection connection;
   public final int payload1;
   public final int payload2;

   public PingTask(String name, Http2Connection connection, int payload1, int payload2) {
      super(name, true);
      this.connection = connection;
      this.payload1 = payload1;
      this.payload2 = payload2;
   }

   @Override
   public final long runOnce() {
      int payload1 = this.payload1;
      int payload2 = this.payload2;
      Http2Connection connection = this.connection;

      try {
         connection.writer.ping(payload1, payload2, true);
      } catch (IOException e) {
         // A write failure is not rethrown from runOnce. It is handed to failConnection, so the
         // connection deals with the error.
         connection.failConnection(e);
      }

      return -1L;
   }
}
