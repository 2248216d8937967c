/*
 * A one-shot task that calls skip on the sink with the stored errorCode value and writes a CANCEL
 * reset for the stream. It then removes the stream from the connection's map under the connection
 * lock and always returns -1.
 */
package net.lorralin;

import tasks.Task;
import streams.StreamSink;

import java.io.IOException;

public final class CancelStreamTask extends Task {
   public final Http2Connection connection;
   public final int errorCode;
   public final int streamId;
   public final StreamSink sink;

   public CancelStreamTask(String name, Http2Connection connection, int streamId, StreamSink sink, int errorCode, boolean finished) {
      super(name, true);
      this.connection = connection;
      this.streamId = streamId;
      this.sink = sink;
      this.errorCode = errorCode;
   }

   @Override
   public final long runOnce() {
      try {
         // Keeps the IOException handler valid for the compiler.
         if (false) {
            throw (IOException) null;
         }
         // An IOException from skip or rstStream goes to the empty handler, which skips the
         // removal and leaves the stream in connection.streams.
         this.sink.skip(this.errorCode);
         this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
         synchronized(this.connection) {
            this.connection.streams.remove(this.streamId);
         }
      } catch (IOException e) {
      }

      return -1L;
   }
}
