/*
 * Holds a queue of frames in a sorted set and releases them in number order, while also computing
 * rotation-adjusted output sizes. enqueue, dequeue and clear2 share the set and two counters and
 * are synchronized on the instance. The no-arg constructor creates the set and resets the state.
 * The second constructor instead stores a Rational in the same field and seeds the counters from a
 * camera descriptor.
 */
package app.camera.usecase;

import app.adapter.FlexScreenAnimationCreator;
import app.adapter.FullscreenCreator;
import app.cameracore.CameraDescriptor;
import app.cameracore.OutputConfig;
import app.sorting.SwitchingComparator;
import app.util.RotationMath;

import android.util.Rational;
import android.util.Size;

import java.io.Serializable;
import java.util.TreeSet;

public final class TimestampedFrameQueue {
    /**
     * Holds a TreeSet or a Rational depending on the constructor; enqueue, dequeue and clear2 cast
     * it to TreeSet and so work only on instances built with the no-arg constructor.
     */
    public final Serializable queue;
    public int lastRotation;
    public int lastSelected;
    public boolean mirrored;

    public TimestampedFrameQueue() {
        queue = new TreeSet(new SwitchingComparator(6));
        clear2();
    }

    /**
     * A null rational, or one whose numerator is at least its denominator, leaves mirrored true:
     * 4/3 gives true and 3/4 gives false.
     */
    public TimestampedFrameQueue(CameraDescriptor config, Rational rational) {
        this.lastSelected = config.getOrientation();
        this.lastRotation = config.getFacing();
        this.queue = rational;
        boolean wide = true;
        if (rational != null && rational.getNumerator() < rational.getDenominator()) {
            wide = false;
        }

        this.mirrored = wide;
    }

    // Signed distance between two numbers that wrap around at 65535.
    public static int circularDistance(int first, int second) {
        int wrapped;
        label18: {
            int difference = first - second;
            // A gap of more than 1000 is checked for wrapping: for 10 and 65530, max is 65530 and
            // min is 10, so 10 - 65530 + 65535 gives 15.
            if (Math.abs(difference) > 1000) {
                wrapped = Math.max(first, second);
                wrapped = Math.min(first, second) - wrapped + '\uffff';
                if (wrapped < 1000) {
                    // Positive when the first value has wrapped past the second: (10, 65530) gives
                    // 15 and (65530, 10) gives -15.
                    if (first < second) {
                        break label18;
                    }

                    wrapped = -wrapped;
                    break label18;
                }
            }

            // Reached for gaps of 1000 or less, and also for large gaps whose wrapped distance is
            // still 1000 or more; for (5, 3) it returns 2.
            wrapped = difference;
        }

        return wrapped;
    }

    public synchronized void enqueue(FullscreenCreator entry) {
        // Records the most recently enqueued number. The TreeSet drops an entry that its
        // comparator ranks as equal to one already queued.
        this.lastSelected = entry.item.number;
        ((TreeSet) this.queue).add(entry);
    }

    public Size getRotatedResolution(OutputConfig outputConfig) {
        int rotation = outputConfig.getRotation(0);
        // Returns null unchanged when no size option is set.
        Size size = (Size)outputConfig.retrieveOption(OutputConfig.SIZE_OPTION, (Object)null);
        if (size != null) {
            int degrees = RotationMath.toDegrees(rotation);
            // Uses lastSelected and lastRotation, which the second constructor sets from
            // orientation and facing.
            rotation = RotationMath.relativeDegrees(degrees, this.lastSelected, 1 == this.lastRotation);
            if (rotation == 90 || rotation == 270) {
                // A quarter-turn swaps the axes, so 1920x1080 becomes 1080x1920.
                size = new Size(size.getHeight(), size.getWidth());
            }
        }

        return size;
    }

    public synchronized FlexScreenAnimationCreator dequeue(long timestamp) {
        if (((TreeSet) this.queue).isEmpty()) {
            return null;
        } else {
            FullscreenCreator first = (FullscreenCreator) ((TreeSet) this.queue).first();
            int number = first.item.number;
            // The lowest entry is released when it carries the number that follows the last
            // released one, or once the given timestamp reaches its own timestamp; otherwise it
            // stays queued and null is returned.
            if (number == FlexScreenAnimationCreator.nextNumber(this.lastRotation) || timestamp >= first.timestamp) {
                ((TreeSet) this.queue).pollFirst();
                this.lastRotation = number;
                return first.item;
            } else {
                return null;
            }
        }
    }

    /**
     * Resets both counters to -1 and mirrored to false; the no-arg constructor calls this, so a
     * new queue starts in this state.
     */
    public synchronized void clear2() {
        ((TreeSet) this.queue).clear();
        this.mirrored = false;
        this.lastRotation = -1;
        this.lastSelected = -1;
    }
}
