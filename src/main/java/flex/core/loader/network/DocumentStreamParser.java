/*
 * Exposes a MapiParser as a one-argument function over an InputStream. Each call hands the parser
 * and stream to one of two DocumentService helpers, picked by the constructor's id.
 */
package flex.core.loader.network;

import Kn.k_2;

import java.io.InputStream;

import mapi.MapiParser;

public final class DocumentStreamParser implements k_2 {
    public final int $r8$classId;
    public final MapiParser f$0;

    @Override
    public final Object invoke(Object obj) {
        // Id 0 selects the first helper; every other id selects the second.
        switch (this.$r8$classId) {
            case 0:
                return DocumentService.$r8$lambda$k8M6ER9oUKVnxikJW2DfCXeVr_Y(this.f$0, (InputStream) obj);
            default:
                return DocumentService.$r8$lambda$WhpxgKcHFRZnZNKnO2UAB_r_ldc(this.f$0, (InputStream) obj);
        }
    }

    public DocumentStreamParser(MapiParser parser, int i) {
        this.$r8$classId = i;
        this.f$0 = parser;
    }
}
