/*
 * Holds serialized card data: a header, a version, item, tag and extra lists, a title and a note.
 * The generated serializer fills it and supplies a per-field serializer table.
 */
package ui.cardinput;

import O6.o7_2;

import api.verification.ProviderFactory;

import java.util.List;

import up.e0_2;

@qp.h_2
public final class DivCardData {
    public static final DivCardDataCompanion Companion = new DivCardDataCompanion();
    /**
     * Seven slots in constructor order. The non-null slots 2, 4 and 5 line up with the three List
     * parameters (items, tags, extras), and each holds a value built by o7_2.b in PUBLICATION mode
     * from a ProviderFactory.
     */
    public static final wn.h_2[] childSerializers = {null, null, o7_2.b(wn.j_2.PUBLICATION, new ProviderFactory(1)), null, o7_2.b(wn.j_2.PUBLICATION, new ProviderFactory(2)), o7_2.b(wn.j_2.PUBLICATION, new ProviderFactory(3)), null};
    public final PaymentHeader header;
    public final List items;
    public final String note;
    public final List tags;
    public final String title;
    public final int version;
    public final List extras;

    public DivCardData(int i, PaymentHeader paymentHeader, int i2, List list, String str, List list2, List list3, String str2) {
        // The value 31 covers bits 1 to 16, so header, version, items, title and tags are all
        // required, and if any is missing the mask goes to e0_2.l.
        if (31 != (i & 31)) {
            e0_2.l(i, 31, DivCardDataSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.header = paymentHeader;
        this.version = i2;
        this.items = list;
        this.title = str;
        this.tags = list2;
        // Bits 32 and 64 mark extras and note as optional, with null as the default. For example,
        // i = 95 (31 + 64) sets note and leaves extras null.
        if ((i & 32) == 0) {
            this.extras = null;
        } else {
            this.extras = list3;
        }
        if ((i & 64) == 0) {
            this.note = null;
        } else {
            this.note = str2;
        }
    }
}
