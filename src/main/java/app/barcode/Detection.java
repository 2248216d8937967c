/*
 * Holds a detection as x and y float lists plus integer fields, and static helpers change a given
 * instance in place. Each setter ORs its own bit into presenceBits. Each add helper first swaps a
 * list whose q_2 flag is false for a larger H_2 copy and then appends. m supplies the descriptor,
 * new instances and a ScanSettingsBuilder.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.H_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.S_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q_2;

import java.util.Arrays;
import java.util.List;

public final class Detection
        extends N_2 implements h0_2 {
    private S_2 xCoordinates = H_2.d;
    private S_2 yCoordinates = H_2.d;
    private int startIndex;
    private int endIndex;
    private int type;
    private int offset;
    private int presenceBits;

    private static final Detection DEFAULT_INSTANCE = new Detection();

    static {
        N_2.h(Detection.class, DEFAULT_INSTANCE);
    }

    /**
     * The cast matches the builder type that m returns for request 5, and any other result type
     * would fail with ClassCastException.
     */
    public static ScanSettingsBuilder newBuilder() {
        return (ScanSettingsBuilder) DEFAULT_INSTANCE.d();
    }

    /**
     * No check is made on the value, and the bit stays set on later calls, including one that
     * passes 0.
     */
    public static void setOffset(Detection paramDetection, int paramInt) {
        paramDetection.presenceBits |= 0x2;
        paramDetection.offset = paramInt;
    }

    public static void addXCoordinate(Detection paramDetection, float paramFloat) {
        List coordinates = paramDetection.xCoordinates;
        // An immutable list is copied into a mutable one with doubled capacity first
        if (!((q_2) coordinates).a) {
            int size = coordinates.size();
            // The capacity is 10 for an empty list and double the size otherwise, so 6 entries
            // give 12.
            int capacity = (size == 0) ? 10 : (size + size);
            H_2 floatList = (H_2) coordinates;
            // This check runs before the field is reassigned, so a rejected capacity leaves the
            // list as it was.
            if (capacity < floatList.c)
                throw new IllegalArgumentException();
            // The field is replaced before the append, so the float goes into the new copy and not
            // into the list held before.
            paramDetection.xCoordinates = new H_2(Arrays.copyOf(floatList.b, capacity), floatList.c, true);
        }
        ((H_2) paramDetection.xCoordinates).f(paramFloat);
    }

    public static void addYCoordinate(Detection paramDetection, float paramFloat) {
        List coordinates = paramDetection.yCoordinates;
        // An immutable list is copied into a mutable one with doubled capacity first
        if (!((q_2) coordinates).a) {
            int size = coordinates.size();
            int capacity = (size == 0) ? 10 : (size + size);
            H_2 floatList = (H_2) coordinates;
            if (capacity < floatList.c)
                throw new IllegalArgumentException();
            paramDetection.yCoordinates = new H_2(Arrays.copyOf(floatList.b, capacity), floatList.c, true);
        }
        ((H_2) paramDetection.yCoordinates).f(paramFloat);
    }

    /**
     * Bit 0x1 marks type as set and setOffset uses 0x2, so after both calls presenceBits is 0x3.
     */
    public static void setType(Detection paramDetection, int paramInt) {
        paramDetection.presenceBits |= 0x1;
        paramDetection.type = paramInt;
    }

    @Override
    public final Object m(int paramInt, N_2 paramMessage) {
        switch (paramInt - 1) {
            default:
                return null;
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new o0_2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new Detection();
            case 4:
                return new ScanSettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                break;
        }
        return DEFAULT_INSTANCE;
    }
}
