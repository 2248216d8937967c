/*
 * A timeout for one stream. On expiry it cancels the stream and, unless a ping is still
 * unanswered, counts a new ping, sets a pong deadline and schedules a ping task. The counters
 * change under the connection lock, and the task is scheduled only after that lock is released.
 */
package net.lorralin;

import tasks.TaskRunner;
import tasks.TaskRunnable;
import streams.TimeoutBase;

import app.json.CommonHelpers;

import java.net.SocketTimeoutException;

import kotlin.Unit;

public final class ConnectionTimeoutTask extends TimeoutBase {
   public final Http2Stream stream;

   public ConnectionTimeoutTask(Http2Stream stream) {
      super();
      this.stream = stream;
   }

   @Override
   public final void onTimeout() {
      this.stream.closeLater(ErrorCode.CANCEL);
      Http2Connection connection = this.stream.connection;
      synchronized(connection) {
         long pongsReceived = connection.pongsReceived;
         long pingsSent = connection.pingsSent;
         // A ping is still awaiting its pong.
         if (pongsReceived < pingsSent) {
            return;
         }
         connection.pingsSent = pingsSent + 1L;
         // 1000000000 ns is one second on the System.nanoTime clock.
         connection.pongDeadlineNanos = System.nanoTime() + 1000000000;
         Unit unit = Unit.INSTANCE;
      }

      TaskRunner taskRunner = connection.receiveTaskRunner;
      String name = CommonHelpers.buildString(new StringBuilder(), connection.connectionName, " ping");
      taskRunner.schedule(new TaskRunnable(2, name, connection), 0L);
   }

   public final void throwIfTimedOut() {
      try {
         if (this.hasTimedOut()) {
            throw new SocketTimeoutException("timeout");
         }
      } catch (Throwable thrown) {
         // A SocketTimeoutException, or anything hasTimedOut throws, passes through unchanged even
         // though the method declares no checked exception.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked, so the throwable is thrown as-is and no value is ever returned.
      throw (T) thrown;
   }
}
