/*
 * Turns a CachingMapiParserDecorator plus one extra captured value into a one-argument callback
 * over an InputStream. Id 0 reads f$1 as a k_2 function; any other id reads it as a header Map.
 * Each branch hands the decorator, that value and the stream to a different decorator helper.
 */
package flex.core.loader.network;

import Kn.k_2;

import java.io.InputStream;
import java.util.Map;

public final class CachingParserCallback implements k_2 {
    public final int $r8$classId;
    public final CachingMapiParserDecorator f$0;
    public final Object f$1;

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                k_2 function1 = (k_2) this.f$1;
                InputStream stream = (InputStream) obj;
                return CachingMapiParserDecorator.$r8$lambda$eBspQshNOlk_w_SUTBPYnY7QQBs(this.f$0, function1, stream);
            default:
                Map map = (Map) this.f$1;
                InputStream body = (InputStream) obj;
                return CachingMapiParserDecorator.$r8$lambda$9r5_CDnbzaWURtvuc_Uz6u8zQT4(this.f$0, map, body);
        }
    }

    /**
     * The id and the type of obj must agree, or the cast inside invoke() throws
     * ClassCastException.
     */
    public CachingParserCallback(CachingMapiParserDecorator cachingMapiParserDecorator, Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = cachingMapiParserDecorator;
        this.f$1 = obj;
    }
}
