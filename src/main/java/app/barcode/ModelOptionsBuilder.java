/*
 * Builder type that passes its message to the J_2 constructor; ScanSettings.m returns one for
 * request 5 and ScanSettings.newBuilder casts to it.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;

public final class ModelOptionsBuilder
        extends J_2
        implements h0_2 {
    public ModelOptionsBuilder(N_2 paramMessage) {
        super(paramMessage);
    }
}
