/*
 * Places a seek target relative to two successive frames. findTimestampPosition scans forward from
 * the peek position for a frame header whose first two bytes equal trackId and that
 * FrameHeaders.checkFrameHeader accepts. It returns buffer.value after such a match, or
 * source.endTimestamp if it runs out of input. seekTo calls it twice, once for a first frame and
 * again past it, then compares both values with the target. buffer is shared between both scans
 * and the header check. Only peek state moves; input.position is read but never advanced here.
 */
package app.seek;

import cache.CachedTickets;

import parsing.ParsableByteArray;

import java.nio.ByteOrder;

import extractor.FlexScreenAnimationCreator;
import extractor.FrameHeaders;
import extractor.FullscreenCreator;
import extractor.PeekableInput;
import extractor.ChannelCallWrapper;

public final class AtomSeekMap implements FullscreenCreator {

    public final CachedTickets buffer;
    public final int trackId;
    public final ChannelCallWrapper source;

    public AtomSeekMap(ChannelCallWrapper atomParsingTrackMetadataExtractor, int i) {
        this.source = atomParsingTrackMetadataExtractor;
        this.trackId = i;
        this.buffer = new CachedTickets(0);
    }

    /**
     * Steps the peek position one byte at a time until a header matches. It gives up once fewer
     * than 6 bytes remain, then moves the peek position to the end of input.
     */
    public final long findTimestampPosition(PeekableInput input) {
        while (true) {
            long inputPosition;
            inputPosition = input.getPeekPosition();
            if (inputPosition >= input.length - 6) break;
            long inputPosition2 = input.getPeekPosition();
            // Seventeen bytes: the 2-byte id followed by up to 15 bytes for the header check.
            ParsableByteArray data = new ParsableByteArray(17);
            input.peekFully(data.data, 0, 2, false);
            boolean timestamplLike = false;
            if (data.peekChar(0, ByteOrder.BIG_ENDIAN) == this.trackId) {
                // May be synchronized.
                int offset = 0;
                // A peek may return fewer bytes than asked, so this loops until 15 arrive or input
                // ends. setLimit then exposes only what was read, e.g. 9 bytes read gives a limit
                // of 11.
                while (offset < 15) {
                    int read = input.peek(data.data, offset + 2, 15 - offset);
                    if (read == -1) {
                        break;
                    }
                    offset += read;
                }
                data.setLimit(offset + 2);
                // Resets the peek state and re-advances to inputPosition2, so the peek position
                // returns to the candidate's first byte and the bytes peeked above are undone.
                input.peekOffset = 0;
                input.advancePeekPosition((int) (inputPosition2 - input.position), false);
                timestamplLike = FrameHeaders.checkFrameHeader(data, this.source, this.trackId, this.buffer);
            } else {
                // Not synchronized.
                input.peekOffset = 0;
                input.advancePeekPosition((int) (inputPosition2 - input.position), false);
            }
            if (timestamplLike) break;
            // No match here, so the scan moves one byte on and tries again.
            input.advancePeekPosition(1, false);
        }
        if (input.getPeekPosition() >= input.length - 6) {
            input.advancePeekPosition((int) (input.length - input.getPeekPosition()), false);
            return this.source.endTimestamp;
        }
        return this.buffer.value;
    }

    @Override
    public FlexScreenAnimationCreator seekTo(PeekableInput input, long targetTimestamp) {
        long inputPosition = input.position;
        long ts = findTimestampPosition(input);
        long firstPeekPosition = input.getPeekPosition();
        // Skips at least 6 bytes, or minFrameSize if that is larger, so the second scan does not
        // find the first header again.
        input.advancePeekPosition(Math.max(6, this.source.minFrameSize), false);
        long ts2 = findTimestampPosition(input);
        long secondPeekPosition = input.getPeekPosition();

        // Example with target 500: first 400 and second 600 gives code 0 at the first frame. A
        // second value of 450 gives -2 with 450 at the second frame. A first value of 550 gives -1
        // with 550 at the original input position.
        if (ts <= targetTimestamp && ts2 > targetTimestamp) return new FlexScreenAnimationCreator(0, -9223372036854775807L, firstPeekPosition);
        else if (ts2 <= targetTimestamp) return new FlexScreenAnimationCreator(-2, ts2, secondPeekPosition);
        return new FlexScreenAnimationCreator(-1, ts, inputPosition);
    }

}
