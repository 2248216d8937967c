/*
 * Rejects a stream by closing it with REFUSED_STREAM and a null second argument.
 */
package net.lorralin;

public final class RefuseStreamTask extends StreamTask {
   @Override
   public final void rejectStream(Http2Stream stream) {
      stream.close(ErrorCode.REFUSED_STREAM, null);
   }
}
