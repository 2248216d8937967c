package ui.cardinput;

import up.e0_2;

@qp.h_2
public final class KeyValue {
    public static final KeyValueCompanion Companion = new KeyValueCompanion();
    public final String key;
    public final String value;

    public KeyValue(int i, String str, String str2) {
        // Only key (bit 1) is required; value stays null when bit 2 is unset.
        if (1 != (i & 1)) {
            e0_2.l(i, 1, KeyValueSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.key = str;
        if ((i & 2) == 0) {
            this.value = null;
        } else {
            this.value = str2;
        }
    }
}
