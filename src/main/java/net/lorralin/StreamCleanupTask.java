/*
 * A one-shot task that cleans up a single stream, with the branch set by the kind fixed at
 * construction. Kinds 0 and 1 write a CANCEL reset and then remove the stream from the
 * connection's map under its lock, while any other kind only removes it. The list-taking
 * constructor always uses kind 0, and runOnce always returns -1.
 */
package net.lorralin;

import tasks.Task;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;

public final class StreamCleanupTask extends Task {
   public final int $r8$classId;
   public final Http2Connection connection;
   public final int streamId;

   public StreamCleanupTask(String name, Http2Connection connection, int streamId, Object data, int kind) {
      super(name, true);
      this.$r8$classId = kind;
      this.connection = connection;
      this.streamId = streamId;
   }

   public StreamCleanupTask(String name, Http2Connection connection, int streamId, List entries, boolean finished) {
      super(name, true);
      this.$r8$classId = 0;
      this.connection = connection;
      this.streamId = streamId;
   }

   @Override
   public final long runOnce() {
      Http2Connection connection = this.connection;
      switch(this.$r8$classId) {
      case 0:
         try {
            // Keeps the IOException handler valid for the compiler.
            if (false) {
               throw (IOException) null;
            }
            // If rstStream throws, the empty handler swallows the exception and the removal below
            // is skipped, so the stream stays in the map.
            connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
            synchronized(connection) {
               connection.streams.remove(this.streamId);
            }
         } catch (IOException e) {
         }
         break;
      case 1:
         try {
            if (false) {
               throw (IOException) null;
            }
            connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
            synchronized(connection) {
               connection.streams.remove(this.streamId);
            }
         } catch (IOException e) {
         }
         break;
      default:
         // Nothing is written here, so this branch always removes the stream.
         synchronized(connection) {
            connection.streams.remove(this.streamId);
            Unit unit = Unit.INSTANCE;
         }
      }

      return -1L;
   }
}
