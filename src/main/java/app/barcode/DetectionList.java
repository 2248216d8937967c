/*
 * Holds a U_2 list of Detection messages that starts as n0_2.d, and addDetections appends to a
 * given instance in place. m supplies a descriptor naming Detection and a DetectionBuilder as its
 * builder.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.U_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q_2;

public final class DetectionList
        extends N_2 implements h0_2 {
    private U_2 detections = n0_2.d;

    private static final DetectionList DEFAULT_INSTANCE = new DetectionList();

    static {
        N_2.h(DetectionList.class, DEFAULT_INSTANCE);
    }


    public static DetectionBuilder newBuilder() {
        return (DetectionBuilder) DEFAULT_INSTANCE.d();
    }

    public static void addDetections(DetectionList detectionList, Detection paramDetection) {
        U_2 list = detectionList.detections;
        // When the q_2 flag is false, the field is replaced by list.h called with a capacity of 10
        // for an empty list or twice the size otherwise, so 4 entries give 8, before anything is
        // added.
        if (!((q_2) list).a) {
            int i = list.size();
            detectionList.detections = list.h((i == 0) ? 10 : (i + i));
        }
        // The add goes through the field and not the local, so it reaches the replacement list
        // when one was made.
        detectionList.detections.add(paramDetection);
    }

    @Override
    public final Object m(int paramInt, N_2 paramMessage) {
        switch (paramInt - 1) {
            default:
                return null;
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new o0_2(DEFAULT_INSTANCE, "", new Object[]{"", Detection.class});
            case 3:
                return new DetectionList();
            case 4:
                return new DetectionBuilder(DEFAULT_INSTANCE);
            case 5:
                break;
        }
        return DEFAULT_INSTANCE;
    }
}
