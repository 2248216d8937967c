package ui.cardinput;

import O6.o7_2;

import api.verification.ProviderFactory;

import java.util.Map;

import up.e0_2;

@qp.h_2
public final class Metadata2 {
    public static final MetadataCompanion Companion = new MetadataCompanion();
    /**
     * Only the map at index 0 has its own serializer entry; the timestamp's is null.
     */
    public static final wn.h_2[] serializers = {o7_2.b(wn.j_2.PUBLICATION, new ProviderFactory(4)), null};
    public final Map entries;
    public final long timestamp;

    public Metadata2(int i, Map map, long j) {
        // Both entries and timestamp are required, so a missing timestamp never falls back to 0.
        if (3 != (i & 3)) {
            e0_2.l(i, 3, MetadataSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.entries = map;
        this.timestamp = j;
    }
}
