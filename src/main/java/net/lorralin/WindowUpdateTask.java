/*
 * A one-shot task that writes a window update for the stored stream id and increment, then returns
 * -1.
 */
package net.lorralin;

import tasks.Task;

import java.io.IOException;

public final class WindowUpdateTask extends Task {
   public final Http2Connection connection;
   public final long increment;
   public final int streamId;

   public WindowUpdateTask(String name, Http2Connection connection, int streamId, long increment) {
      super(name, true);
      this.connection = connection;
      this.streamId = streamId;
      this.increment = increment;
   }

   @Override
   public final long runOnce() {
      Http2Connection connection = this.connection;

      try {
         connection.writer.windowUpdate(this.streamId, this.increment);
      } catch (IOException e) {
         // An I/O failure goes to failConnection instead of propagating out of runOnce.
         connection.failConnection(e);
      }

      return -1L;
   }
}
